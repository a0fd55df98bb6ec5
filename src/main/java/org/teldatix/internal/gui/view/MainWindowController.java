package org.teldatix.internal.gui.view;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.teldatix.api.Scenario;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.internal.gui.view.elements.ProgressCircle;

/**
 *
 * Main window controller class for the game.
 *
 * Is connected to an FXML layout file.
 *
 * Handles UI events and forwards it the the <tt>MainWindowProvider</tt> which then decides
 * who shall handle the event (e.g. a different controller of the controlled Gui instance).
 *
 */
public class MainWindowController implements Initializable {
    // buttons
    @FXML
    private Button loadButton;
    @FXML
    private Button startGameButton;

    // text fields
    @FXML
    private TextField roundTextField;
    @FXML
    private TextField delayTextField;

    // panes
    @FXML
    private BorderPane mainWindow;
    @FXML
    private AnchorPane bottomPane;

    // labels
    @FXML
    private Label lProducedScoreLastRound;
    @FXML
    private Label lConsumedScoreLastRound;
    @FXML
    private Label lProducedUnitsScore;
    @FXML
    private Label lConsumedUnitsScore;
    @FXML
    private Label lOverallScore;
    @FXML
    private Label lRound;
    @FXML
    private Label lAdjustmentScore;
    @FXML
    private Label lWind;
    @FXML
    private Menu exMenu;
    @FXML
    private Label lTime;
    @FXML
    private Label lBuildCost;
    @FXML
    private Label lUpgradeCost;
    @FXML
    private Label lProducedPenalty;
    @FXML
    private Label lConsumedPenalty;

    // images
    @FXML
    private ImageView iOverallScore;
    @FXML
    private ImageView iRound;
    @FXML
    private ImageView iWind;
    @FXML
    private ImageView iProducedScoreLastRound;
    @FXML
    private ImageView iConsumedScoreLastRound;
    @FXML
    private ImageView iProducedUnitsScore;
    @FXML
    private ImageView iConsumedUnitsScore;
    @FXML
    private ImageView iRenewableEnergyRatio;
    @FXML
    private ImageView iProducersLoad;
    @FXML
    private ImageView iConsumersLoad;
    @FXML
    private ImageView iPowerGridLoad;
    @FXML
    private ImageView iRegulation;
    @FXML
    private ImageView iBuildCost;
    @FXML
    private ImageView iUpgradeCost;
    @FXML
    private ImageView iProductionPenalty;
    @FXML
    private ImageView iConsumptionPenalty;

    @FXML
    private GridPane sidebar;

    // slider for the tile size
    @FXML
    private Slider sZoom;

    // progress circles
    private ProgressCircle pcRenewableEnergyRatio;
    private ProgressCircle pcPowerGridUtil;
    private ProgressCircle pcConsumersLoad;
    private ProgressCircle pcProducersLoad;

    // controller provider (for sending events and setting non-static variables)
    private MainWindowProvider provider;

    @FXML
    private CheckMenuItem cmiOverlay;
    @FXML
    private CheckMenuItem cmiGraph;
    @FXML
    private CheckMenuItem cmiAutoresize;

    // decides the display image of the game loading switch button
    private ImageView playImage;
    private ImageView stopImage;
    // number of pixels used for icons in UI panes
    private final int paneIconSize = 30;
    // number of pixels used for icons on UI buttons
    private final int buttonIconSize = 15;
    // round time limit in milliseconds
    private final int minMilliSecsPerRound = 200;

    /**
     * Creates tooltips for buttons.
     */
    void createTooltips() {
        // use setTooltip* since applied to button (not image view)
        startGameButton.setTooltip(new Tooltip("Execute game"));
        loadButton.setTooltip(new Tooltip("Load a scenario in .xml-format"));
    }

    /**
     * Handles the action of clicking on the load scenario button.
     * Shows a file open dialog and if a file is chosen tries to load it. Errors while loading
     * are reported to the user.
     */
    @FXML
    private void handleLoadScenario() {
        final FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Scenario File");
        // Opening the dialog blocks until the user chooses or cancels, and a cancel yields null.
        // The dialog is owned by the provider's stage, so provider must be set before this handler
        // fires.
        final File file = fileChooser.showOpenDialog(provider.getStage());

        if (file != null) {
            try {
                // Any exception from parsing the file or from handing the scenario to the provider
                // is reported in one dialog, so a failed load leaves the previous game state to
                // the provider.
                final Scenario scenario = ScenarioLoader.loadScenario(file);
                provider.loadScenario(scenario);
            } catch (Exception ex) {
                new ExceptionDialog("Could not read scenario file.", ex).showAndWait();
            }
        }
    }

    /**
     * Event handler for starting the scenario.
     * Gets the round settings from the text fields and tries to start the scenario.
     * Unparsable round numbers or round times and a round time below 200ms are
     * reported to the user in a dialog.
     */
    @FXML
    private void handleStartScenario() {
        try {
            final int totalNumberOfRounds = Integer.parseInt(roundTextField.getText());
            final long roundTime = Long.parseLong(delayTextField.getText());
            // The bound is inclusive: 200 is accepted and 199 is rejected. The round count is
            // passed on unchecked, so zero or a negative number reaches the provider.
            if (roundTime < minMilliSecsPerRound) {
                throw new IllegalArgumentException("Time per round has to be at least 200ms.");
            }
            provider.startScenario(totalNumberOfRounds, roundTime);
        } catch (NumberFormatException ex) {
            new ExceptionDialog("Invalid round numbers or round time.", ex).showAndWait();
        } catch (IllegalArgumentException ex) {
            // Only the exception's own message describes the problem here. For the round time
            // check that is the "at least 200ms" text.
            new ExceptionDialog("", ex).showAndWait();
        }
    }


    /**
     * If user enters a new round number in the round text field, set the displayed number to the
     * parsed value.
     * If the string can not be parsed, then the displayed value is set to 0.
     */
    @FXML
    private void handleRoundNumberChange() {
        int rounds = 0;
        try {
            rounds = Integer.parseInt(roundTextField.getText());
        } catch (NumberFormatException ex) {
            final Alert alert = new Alert(Alert.AlertType.WARNING);
            alert.setTitle("Cannot parse round number");
            alert.setHeaderText("Round number can not be parsed.");
            alert.setContentText("Insert numbers instead of gibberish.");
            alert.showAndWait();
            return;
        } finally {
            // The finally block runs even after the return in the catch block, so on bad input the
            // field is rewritten to "0" once the warning is closed. On good input it writes back
            // the normalised number, e.g. "+007" becomes "7".
            roundTextField.setText(Integer.toString(rounds));
        }
    }


    /**
     * If user enters a new delay in the delay text field, set the displayed number to the
     * parsed value.
     * If the string can not be parsed, then the displayed value is set to 0.
     */
    @FXML
    private void handleDelayChange() {
        int delay = 0;
        try {
            delay = Integer.parseInt(delayTextField.getText());
        } catch (NumberFormatException ex) {
            final Alert alert = new Alert(Alert.AlertType.WARNING);
            alert.setTitle("Cannot parse delay");
            alert.setHeaderText("Delay can not be parsed.");
            alert.setContentText("Insert numbers instead of gibberish.");
            alert.showAndWait();
            return;
        } finally {
            // Runs on both paths, as in the round number handler. Because this parses an int while
            // starting a game parses a long, a delay above Integer.MAX_VALUE is reset to "0" here.
            delayTextField.setText(Integer.toString(delay));
        }
    }

    /**
     * Handles clicking on the 'Graph' checkbox.
     */
    @FXML
    private void handleCBGraphClicked() {
        final boolean showGraph = cmiGraph.isSelected();
        provider.sendToggleGraphEvent(showGraph);
    }

    /**
     * Handles clicking on the 'Overlay' checkbox.
     */
    @FXML
    private void handleCBOverlayClicked() {
        final boolean showOverlay = cmiOverlay.isSelected();
        provider.sendToggleOverlayEvent(showOverlay);
    }

    @FXML
    private void handleAboutClicked() {
        final Stage aboutWindow = WindowCreatorUtil.createAboutWindow(provider.getStage());
        aboutWindow.show();
    }

    /**
     * Handles the slider for changing the tile size.
     */
    @FXML
    private void handleSZoom() {
        // Forwards the raw slider value, which is a double within the 75 to 750 range set in
        // initialize.
        provider.sendResizeTileEvent(sZoom.getValue());
    }

    /**
     * Handles the checkbox for auto-resizing the grid on collision with gui elements.
     */
    @FXML
    private void handleCBAutoresize() {
        // Only the flag is stored on the provider. Resizing itself happens elsewhere when elements
        // collide.
        provider.setAutoresize(cmiAutoresize.isSelected());
    }

    /**
     * Handles end of game: the total score is shown to the user.
     *
     * @param score result of the scenario
     */
    void handleGameFinished(double score) {
        final Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Game finished");
        alert.setHeaderText("The game is finished");
        // One decimal place: a score of 12.345 is shown as 12.3 and 12.35 as 12.3 or 12.4,
        // depending on its exact binary value.
        alert.setContentText("You scored " + round(score, 1) + " points.");
        alert.showAndWait();
    }


    /**
     * Package visible setter for the provider variable.
     *
     * @param provider controller provider responsible for communication with other controllers
     */
    void setProvider(final MainWindowProvider provider) {
        // Nearly every handler and setter dereferences provider, so it must be set before the
        // window receives user events.
        this.provider = provider;
    }

    //TODO check following methods if should be synchronized

    /**
     * Package visible setter for the progress circle which displays the ratio
     * of renewable energy used to all produced energy.
     *
     * @param ratio current renewable energy ratio of all produced energy
     */
    void setRenewableEnergyRatio(double ratio) {
        pcRenewableEnergyRatio.setProgress(ratio);
    }

    /**
     * Package visible setter for the progress circle which displays the
     * producers' average load.
     *
     * @param ratio producers average load ratio in percent
     */
    void setProducersLoad(double ratio) {
        pcProducersLoad.setProgress(ratio);
    }

    /**
     * Package visible setter for the progress circle which displays the
     * consumers' average load.
     *
     * @param ratio consumers average load ratio in percent
     */
    void setConsumersLoad(double ratio) {
        pcConsumersLoad.setProgress(ratio);
    }

    /**
     * Package visible setter for the progress circle which displays the
     * power grid wires' average load.
     *
     * @param ratio power grid average load ratio in percent
     */
    void setPowerGridLoad(double ratio) {
        pcPowerGridUtil.setProgress(ratio);
    }

    /**
     * Method for passing the consumed energy (consumer score) of last round
     * to the GUI.
     *
     * @param value the value of consumed energy last round
     */
    void setConsumedScoreLastRound(double value) {

        // Callers may be on a thread other than the JavaFX application thread. Label text is only
        // changed inside the posted Runnable, which captures the parameter value at the time of
        // the call.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lConsumedScoreLastRound.setText(Double.toString(round(value, 1)));
            }
        });
    }

    /**
     * Method for passing the produced energy (producer score) of last round
     * to the GUI.
     *
     * @param value the value of produced energy last round
     */
    void setProducedScoreLastRound(double value) {
        // Posted to the JavaFX thread like the other label setters. Updates are applied in the
        // order they were posted.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lProducedScoreLastRound.setText(Double.toString(round(value, 1)));
            }
        });
    }

    /**
     * Method for passing the produced penalty to the GUI.
     *
     * @param value the value of penalty producers had to pay
     */
    void setProducedPenalty(double value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lProducedPenalty.setText(Double.toString(round(value, 1)));
            }
        });
    }

    /**
     * Method for passing the consumed penalty to the GUI.
     *
     * @param value the value of penalty consumers had to pay
     */
    void setConsumedPenalty(double value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lConsumedPenalty.setText(Double.toString(round(value, 1)));
            }
        });
    }

    /**
     * Method for passing the adjustment score (released power) of last round
     * to the GUI.
     *
     * @param value the value of released energy in power grid last round
     */
    void setAdjustmentScore(double value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lAdjustmentScore.setText(Double.toString(round(value, 1)));
            }
        });
    }

    /**
     * Method for passing the current round.
     *
     * @param value the current round
     */
    void setRound(int value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lRound.setText(Integer.toString(value));

                // update clock time
                final int hour = value % 24;
                lTime.setText(hour + ":00");
            }
        });
    }

    /**
     * Method for passing the achieved overall score.
     *
     * @param value the overall score so far
     */
    void setOverallScore(double value) {
        // Shown with two decimal places, where most other scores use one.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lOverallScore.setText(Double.toString(round(value, 2)));
            }
        });
    }

    /**
     * Method for passing the wind strength level to the GUI.
     *
     * @param value the wind strength level
     */
    void setWind(double value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Two decimal places, like the overall score.
                lWind.setText(Double.toString(round(value, 2)));
            }
        });
    }

    /**
     * Method for passing the last round's build costs to the GUI.
     *
     * @param value the last round's build costs
     */
    void setBuildCosts(double value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lBuildCost.setText(Double.toString(round(value, 1)));
            }
        });
    }

    /**
     * Method for passing the last rounds upgrade costs to the GUI.
     *
     * @param value the upgrade costs of the last round
     */
    void setUpgradeCost(double value) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lUpgradeCost.setText(Double.toString(round(value, 1)));
            }
        });
    }

    void setProducedUnitsScore(double producedUnits) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lProducedUnitsScore.setText(Double.toString(round(producedUnits, 1)));
            }
        });

    }

    void setConsumedUnitsScore(double consumedUnits) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                lConsumedUnitsScore.setText(Double.toString(round(consumedUnits, 1)));
            }
        });
    }

    /**
     * Updates the UI elements depending on the game state.
     * Updates the displayed icon of the game toggle button.
     * Makes delay and round text fields not editable.
     */
    void setControlsGameStarted() {
        // Disabling the fields stops the round number and delay handlers from firing while a game
        // runs. setControlsGameStopped turns them back on.
        startGameButton.setGraphic(stopImage);
        delayTextField.setDisable(true);
        roundTextField.setDisable(true);
    }

    /**
     * Updates the UI elements depending on the game state.
     * Updates the displayed icon of the game toggle button.
     * Makes delay and round text fields editable.
     */
    void setControlsGameStopped() {
        startGameButton.setGraphic(playImage);
        delayTextField.setDisable(false);
        roundTextField.setDisable(false);
    }

    /**
     * Package visible setter for the tile size shown on the zoom slider.
     *
     * @param size new tile size
     */
    void setTileSize(final double size) {
        sZoom.setValue(size);
    }

    /**
     * Package visible getter method for the extension menu / extension menu bar.
     * @return extension menu
     */
    final Menu getExMenu() {
        // Returns the live menu from the layout, so entries added by the caller appear directly in
        // the menu bar.
        return exMenu;
    }

    /**
     * Method to be called upon initialization. Sets the icons and tooltips of the
     * info panel, creates the progress circles, configures the zoom slider
     * and resets the labels.
     *
     * @param location Not used.
     * @param resources Not used.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Class-relative resource paths starting with "/" are resolved from the classpath root,
        // not from this package.
        final Image clkImage = new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/clock.png"));
        iRound.setImage(clkImage);
        iRound.setFitHeight(paneIconSize);
        Tooltip.install(iRound, new Tooltip("Time / Round"));

        final Image scoreImage = new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/score.png"));
        iOverallScore.setImage(scoreImage);
        iOverallScore.setFitHeight(paneIconSize);
        Tooltip.install(iOverallScore, new Tooltip("Overall Score"));

        final Image windImage = new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/rot.png"));
        iWind.setImage(windImage);
        iWind.setFitHeight(paneIconSize);
        Tooltip.install(iWind, new Tooltip("Wind Strength"));

        final Image prodImage = new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/producer.png"));
        iProducedScoreLastRound.setImage(prodImage);
        iProducedScoreLastRound.setFitHeight(paneIconSize);
        Tooltip.install(iProducedScoreLastRound, new Tooltip("Energy produced last round"));

        final Image consImage = new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/consumer.png"));
        iConsumedScoreLastRound.setImage(consImage);
        iConsumedScoreLastRound.setFitHeight(paneIconSize);
        Tooltip.install(iConsumedScoreLastRound, new Tooltip("Energy consumed last round"));

        final Image renewableImage = new Image(MainWindowController.class.
                getResourceAsStream("/gui/infopanel/renewableEnergy.png"));
        iRenewableEnergyRatio.setImage(renewableImage);
        iRenewableEnergyRatio.setFitHeight(paneIconSize);
        Tooltip.install(iRenewableEnergyRatio, new Tooltip("Renewable energy ratio"));

        // An Image may back any number of ImageViews, so the producer and consumer icons are
        // loaded once and reused for several labels.
        iProducersLoad.setImage(prodImage);
        iProducersLoad.setFitHeight(paneIconSize);
        Tooltip.install(iProducersLoad, new Tooltip("Producers' load"));

        iConsumersLoad.setImage(consImage);
        iConsumersLoad.setFitHeight(paneIconSize);
        Tooltip.install(iConsumersLoad, new Tooltip("Consumers' load"));

        iProducedUnitsScore.setImage(prodImage);
        iProducedUnitsScore.setFitHeight(paneIconSize);
        Tooltip.install(iProducedUnitsScore, new Tooltip("Total production score"));

        iConsumedUnitsScore.setImage(consImage);
        iConsumedUnitsScore.setFitHeight(paneIconSize);
        Tooltip.install(iConsumedUnitsScore, new Tooltip("Total consumption score"));

        iProductionPenalty.setImage(prodImage);
        iProductionPenalty.setFitHeight(paneIconSize);
        Tooltip.install(iProductionPenalty, new Tooltip("Production error penalty"));

        iConsumptionPenalty.setImage(consImage);
        iConsumptionPenalty.setFitHeight(paneIconSize);
        Tooltip.install(iConsumptionPenalty, new Tooltip("Consumption error penalty"));

        final Image wireImage = new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/plug.png"));
        iPowerGridLoad.setImage(wireImage);
        iPowerGridLoad.setFitHeight(paneIconSize);
        Tooltip.install(iPowerGridLoad, new Tooltip("Power lines' load"));

        final Image regulationImage = new Image(MainWindowController
                                                        .class.getResourceAsStream("/gui/infopanel/regulation.png"));
        iRegulation.setImage(regulationImage);
        iRegulation.setFitHeight(paneIconSize);
        Tooltip.install(iRegulation, new Tooltip("Adjustment score"));

        final Image buildCostImage = new Image(MainWindowController.
                class.getResourceAsStream("/gui/infopanel/build.png"));
        iBuildCost.setImage(buildCostImage);
        iBuildCost.setFitHeight(paneIconSize);
        Tooltip.install(iBuildCost, new Tooltip("Building cost"));

        final Image upgradeCostImage = new Image(MainWindowController.
                class.getResourceAsStream("/gui/infopanel/upgrade.png"));
        iUpgradeCost.setImage(upgradeCostImage);
        iUpgradeCost.setFitHeight(paneIconSize);
        Tooltip.install(iUpgradeCost, new Tooltip("Line upgrade cost"));

        // configure circles for displaying ratios and loads
        pcRenewableEnergyRatio = createCircleAndSetConstraints(2, 6);
        pcProducersLoad = createCircleAndSetConstraints(0, 14);
        pcConsumersLoad = createCircleAndSetConstraints(1, 14);
        pcPowerGridUtil = createCircleAndSetConstraints(2, 14);

        // load image for start game and start game buttons (regarding states)
        playImage = new ImageView(new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/play_green.png")));
        playImage.setFitHeight(buttonIconSize);
        playImage.setFitWidth(buttonIconSize);
        stopImage = new ImageView(new Image(MainWindowController.class.getResourceAsStream("/gui/infopanel/stop.png")));
        stopImage.setFitHeight(buttonIconSize);
        stopImage.setFitWidth(buttonIconSize);
        // The button starts in the stopped state. setControlsGameStarted and
        // setControlsGameStopped swap between the two ImageViews created here.
        startGameButton.setGraphic(playImage);
        createTooltips();

        // configure zoom slider
        sZoom.setMin(75);
        sZoom.setMax(750);

        // reset labels to default values
        resetLabels();
    }

    /**
     * Reset displayed labels to default values.
     */
    void resetLabels() {
        lBuildCost.setText("0");
        lConsumedScoreLastRound.setText("0");
        lProducedScoreLastRound.setText("0");
        lAdjustmentScore.setText("0");
        lRound.setText("0");
        lOverallScore.setText("0");
        lTime.setText("00:00");
        lUpgradeCost.setText("0");
        lWind.setText("0");
        lProducedUnitsScore.setText("0");
        lConsumedUnitsScore.setText("0");
        lProducedPenalty.setText("0");
        lConsumedPenalty.setText("0");

        // Progress is reset directly here, while the label setters go through Platform.runLater.
        // So this method is meant to be called on the JavaFX thread.
        pcConsumersLoad.setProgress(0);
        pcRenewableEnergyRatio.setProgress(0);
        pcPowerGridUtil.setProgress(0);
        pcProducersLoad.setProgress(0);
    }

    //////////////////////
    // additional methods
    //////////////////////

    /**
     * Creates a new progress circle with radius 10 and sets its grid pane constraints.
     * The created circle is added to the sidebar grid pane.
     *
     * @param colIndex column index of the progress circle in the grid pane
     * @param rowIndex row index of the progress circle in the grid pane
     * @return the configured circle object
     */
    private ProgressCircle createCircleAndSetConstraints(int colIndex, int rowIndex) {
        final ProgressCircle pc = new ProgressCircle(10, 0.0);
        // GridPane.add already sets the column and row. The following call repeats them and adds a
        // 1x1 span and centred alignment within the cell.
        sidebar.add(pc, colIndex, rowIndex);
        GridPane.setConstraints(pc, colIndex, rowIndex, 1, 1, HPos.CENTER, VPos.CENTER);
        return pc;
    }

    /**
     * Utility method for rounding up or down a double value for preciseness.
     *
     * @param value the double value to be rounded up or down
     * @param places number of places after the decimal point
     * @return the rounded up or down double value with specified number of decimal places
     * @throws IllegalArgumentException if places < 0
     */
    private static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        // new BigDecimal(double) takes the exact binary value rather than the decimal text, so
        // 2.675 is stored as 2.67499999... and rounds to 2.67 at two places, not 2.68. NaN or an
        // infinite value makes this constructor throw NumberFormatException, which none of the
        // callers catch.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        // The result is the nearest double to the rounded decimal, so Double.toString in the
        // callers can still print a trailing ".0" (12 becomes "12.0") or switch to exponent form
        // from 10^7 on ("1.0E7").
        return bd.doubleValue();
    }
}
