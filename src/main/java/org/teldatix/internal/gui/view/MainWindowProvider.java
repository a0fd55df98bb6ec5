/*
 * Builds the main JavaFX window from an FXML layout, puts the scenario view in its center, and
 * connects the window's controller to the event bus in both directions. GUI actions reach the
 * provider through package-private send methods that post events. Engine events arrive through the
 * subscribed handlers, which mostly pass values to the controller via Platform.runLater. The
 * isStarted and reload flags, together with engineThread, track one game run at a time:
 * startScenario either launches a GameEngineThreadHandler or stops the running one. Resize
 * notifications are derived from the window size minus the side regions and posted as ResizeEvent.
 */
package org.teldatix.internal.gui.view;

import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

import org.teldatix.api.Scenario;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.AdjustmentScoreEvent;
import org.teldatix.internal.event.engine.BuildCostEvent;
import org.teldatix.internal.event.engine.ConsumedPenaltyEvent;
import org.teldatix.internal.event.engine.ConsumedScoreLastRoundEvent;
import org.teldatix.internal.event.engine.ConsumedUnitsScoreEvent;
import org.teldatix.internal.event.engine.ConsumersLoadEvent;
import org.teldatix.internal.event.engine.GameExceptionEvent;
import org.teldatix.internal.event.engine.GameFinishedEvent;
import org.teldatix.internal.event.engine.GameStartedEvent;
import org.teldatix.internal.event.engine.OverallScoreEvent;
import org.teldatix.internal.event.engine.PowerGridLoadEvent;
import org.teldatix.internal.event.engine.ProducedPenaltyEvent;
import org.teldatix.internal.event.engine.ProducedScoreLastRoundEvent;
import org.teldatix.internal.event.engine.ProducedUnitsScoreEvent;
import org.teldatix.internal.event.engine.ProducersLoadEvent;
import org.teldatix.internal.event.engine.RenewableEnergyRatioEvent;
import org.teldatix.internal.event.engine.RoundEvent;
import org.teldatix.internal.event.engine.UpgradeCostEvent;
import org.teldatix.internal.event.engine.WindChangedEvent;
import org.teldatix.internal.event.gui.RequestResizeEvent;
import org.teldatix.internal.event.gui.ResizeEvent;
import org.teldatix.internal.event.gui.ResizeTileEvent;
import org.teldatix.internal.event.gui.ToggleGraphEvent;
import org.teldatix.internal.event.gui.ToggleOverlayEvent;
import org.teldatix.internal.exercises.Exercise;
import org.teldatix.internal.exercises.ExerciseEventHandler;
import org.teldatix.internal.game.GameEngineThreadHandler;
import org.teldatix.internal.game.config.GameConfig;
import org.teldatix.internal.model.ScenarioImpl;

/**
 * The provider for the main window.
 *
 */
public final class MainWindowProvider {

    /**
     * Set once by create(); null until then, so every method that touches it relies on the
     * constructor having run create() first.
     */
    private BorderPane mainWindow;
    private final SopraEventBus eventBus;
    private final Stage stage;
    /**
     * The FXML controller, obtained in create(); every label and control update goes through it.
     */
    private MainWindowController controller;
    private final List<Exercise> exercises;
    private final ScenarioWindowProvider scenarioWindowProvider;
    /**
     * True from startScenario until a stop, a finished game or a game exception resets the GUI; it
     * decides whether startScenario starts or stops.
     */
    private boolean isStarted;
    /**
     * Null before the first start, and set back to null after stopScenario cancels a thread that
     * is still alive.
     */
    private GameEngineThreadHandler engineThread;
    private Scenario scenario;
    /**
     * Passed along in every ResizeEvent and changed through setAutoresize.
     */
    private boolean autoresize = true;
    /**
     * False for a freshly loaded scenario and true after any stop or reset, then handed to the
     * next GameEngineThreadHandler: the first start after loadScenario gets false, later starts
     * get true.
     */
    private boolean reload = false;

    /**
     * Creates a new main window provider that is responsible for the main gui
     * window. Automatically sets the created scenario window in the center of
     * the created main window.
     *
     * @param eventBus
     *            the event bus for events.
     * @param stage
     *            the stage of the gui window.
     * @param scenarioWindow
     *            the scenario window provider for the center region.
     * @param exercises
     *            the list of available exercises.
     * @param scenario
     *            the scenario of the current game.
     */
    public MainWindowProvider(final SopraEventBus eventBus, final Stage stage,
            final ScenarioWindowProvider scenarioWindow,
            final List<Exercise> exercises, final ScenarioImpl scenario) {
        this.eventBus = eventBus;
        this.scenarioWindowProvider = scenarioWindow;
        // create() runs before anything else because it sets controller, which initExerciseMenu
        // needs; the local variable refers to the same pane that is stored in the mainWindow
        // field.
        final BorderPane mainWindow = create();
        this.stage = stage;
        this.exercises = exercises;
        this.scenario = scenario;

        // Must follow the assignments of stage and exercises, because the menu items capture the
        // stage and the loop iterates over the list.
        initExerciseMenu();

        try {
            final Scene scene = new Scene(mainWindow);
            stage.setScene(scene);

            // setScenario and loadScenario later replace this center the same way, by asking the
            // scenario window provider for a fresh view.
            mainWindow.setCenter(scenarioWindow.create());

            // Maximizing or restoring the stage also triggers a resize, in addition to the size
            // listeners attached in create().
            stage.maximizedProperty()
                    .addListener(new ChangeListener<Boolean>() {
                        @Override
                        public void changed(
                                final ObservableValue<? extends Boolean> observable,
                                final Boolean oldValue, final Boolean newValue) {
                            handleResizeEvent();
                        }
                    });

            // Fixed minimum of 640 by 480 and an initial height of 640; the width is left to the
            // scene.
            stage.setMinHeight(480);
            stage.setMinWidth(640);

            stage.setHeight(640);

            // Registered last, so no bus event reaches this provider before the window is built.
            // If any step above throws, the exception is printed and rethrown, and the provider is
            // never registered.
            eventBus.register(this);

        } catch (final Exception e) {
            e.printStackTrace();
            // Any failure is wrapped together with its cause, so construction aborts instead of
            // leaving a half-built window.
            throw new RuntimeException("Could not set up the main window.", e);
        }
    }

    /**
     * Sets the scenario which this provider makes a GUI window for.
     *
     * @param scenario
     *            The scenario.
     */
    public void setScenario(final Scenario scenario) {
        // Unlike loadScenario, this neither stops a running engine thread nor resets labels or the
        // reload flag; it only swaps the scenario and rebuilds the center view.
        this.scenario = scenario;

        this.scenarioWindowProvider.setScenario(scenario);

        this.mainWindow.setCenter(this.scenarioWindowProvider.create());

    }

    /**
     * Adds one menu item per exercise, labelled with its number, so exercise 3 becomes "Exercise
     * 3"; an empty list leaves the menu unchanged.
     */
    private void initExerciseMenu() {
        for (final Exercise exercise : this.exercises) {
            final MenuItem item = new MenuItem(
                    "Exercise " + exercise.getExerciseNumber());
            item.setOnAction(new ExerciseEventHandler(exercise, this.stage));
            this.controller.getExMenu().getItems().add(item);
        }
    }

    /**
     * Creates the main gui window if it does not exist yet and returns it.
     *
     * @return The main gui window.
     */
    public BorderPane create() {
        // The null check means the FXML is loaded and the size listeners are attached only once,
        // however often create() is called.
        if (this.mainWindow == null) {
            try {
                final FXMLLoader loader = new FXMLLoader();
                loader.setLocation(this.getClass()
                        .getResource("/gui/fxml/MainWindow.fxml"));
                // The FXML root must be a BorderPane and its controller a MainWindowController, or
                // these assignments throw.
                this.mainWindow = loader.load();
                this.controller = loader
                        .getController();
                // Gives the controller a back reference to this provider so it can reach the
                // package-private methods here.
                this.controller.setProvider(this);

                // Each height or width change of the pane posts a new ResizeEvent, so dragging the
                // window edge posts many events in a row.
                this.mainWindow.heightProperty().addListener(observable -> {
                    handleResizeEvent();
                });

                this.mainWindow.widthProperty().addListener(observable -> {
                    handleResizeEvent();
                });

            } catch (final IOException e) {
                e.printStackTrace();
                // The IOException is printed but is not attached as the cause of the thrown
                // exception.
                throw new RuntimeException(
                        "Could not load main window fxml resource.");
            }
        }

        return this.mainWindow;
    }

    private void handleResizeEvent() {
        sendResizeEvent();
    }

    /**
     * Computes the space left for the scenario view: pane height minus the top and bottom regions,
     * and pane width minus the right region. For example, a 1000 by 700 pane with a 30 high top, a
     * 50 high bottom and a 200 wide right panel gives ResizeEvent(800, 620, autoresize). The top,
     * bottom and right slots must hold Region nodes, or the casts fail.
     */
    private void sendResizeEvent() {
        double height = this.mainWindow.getHeight();
        double width = this.mainWindow.getWidth();

        height -= ((Region) this.mainWindow.getTop()).getHeight();
        height -= ((Region) this.mainWindow.getBottom()).getHeight();
        width -= ((Region) this.mainWindow.getRight()).getWidth();

        this.eventBus.post(new ResizeEvent(width, height, this.autoresize));
    }

    /**
     * Posts the tile size chosen in the GUI to all bus subscribers.
     */
    void sendResizeTileEvent(final double size) {
        this.eventBus.post(new ResizeTileEvent(size));
    }

    /**
     * Posts the graph visibility choice; this class has no handler of its own for it.
     */
    void sendToggleGraphEvent(final boolean showGraph) {
        this.eventBus.post(new ToggleGraphEvent(showGraph));
    }

    /**
     * Posts the overlay visibility choice; this class has no handler of its own for it.
     */
    void sendToggleOverlayEvent(final boolean showOverlay) {
        this.eventBus.post(new ToggleOverlayEvent(showOverlay));
    }

    /**
     * Loads the given scenario into the GUI and setup.
     *
     * @param scenario
     *            The scenario which will be loaded.
     */
    public void loadScenario(final Scenario scenario) {
        // The running engine is stopped before the view is replaced. stopScenario sets reload to
        // true, and the next line undoes that for the new scenario.
        stopScenario(); // stop engine thread

        this.reload = false;

        this.scenarioWindowProvider.setScenario(scenario);

        this.mainWindow.setCenter(this.scenarioWindowProvider.create());

        this.controller.resetLabels();

        // startScenario reads this field when it creates the next engine thread.
        this.scenario = scenario;
    }

    void sendGameStartedEvent(final GameConfig config) {
        this.eventBus.post(new GameStartedEvent(config));
    }

    /**
     * Each engine handler wraps its controller update in Platform.runLater, so the change runs on
     * the JavaFX application thread whichever thread posts the event.
     */
    @Subscribe
    void handleEvent(final RenewableEnergyRatioEvent event) {
        Platform.runLater(() -> {
            this.controller.setRenewableEnergyRatio(event.getRatio());
        });
    }

    @Subscribe
    void handleEvent(final PowerGridLoadEvent event) {
        Platform.runLater(() -> {
            this.controller.setPowerGridLoad(event.getRatio());
        });
    }

    @Subscribe
    void handleEvent(final ProducersLoadEvent event) {
        Platform.runLater(() -> {
            this.controller.setProducersLoad(event.getRatio());
        });
    }

    @Subscribe
    void handleEvent(final ConsumersLoadEvent event) {
        Platform.runLater(() -> {
            this.controller.setConsumersLoad(event.getRatio());
        });
    }

    @Subscribe
    void handleEvent(final ConsumedUnitsScoreEvent event) {
        Platform.runLater(() -> {
            this.controller.setConsumedUnitsScore(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final ProducedUnitsScoreEvent event) {
        Platform.runLater(() -> {
            this.controller.setProducedUnitsScore(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final ConsumedPenaltyEvent event) {
        Platform.runLater(() -> {
            this.controller.setConsumedPenalty(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final ConsumedScoreLastRoundEvent event) {
        Platform.runLater(() -> {
            this.controller.setConsumedScoreLastRound(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final ProducedScoreLastRoundEvent event) {
        Platform.runLater(() -> {
            this.controller.setProducedScoreLastRound(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final ProducedPenaltyEvent event) {
        Platform.runLater(() -> {
            this.controller.setProducedPenalty(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final AdjustmentScoreEvent event) {
        Platform.runLater(() -> {
            this.controller.setAdjustmentScore(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final RoundEvent event) {
        Platform.runLater(() -> {
            this.controller.setRound(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final OverallScoreEvent event) {
        Platform.runLater(() -> {
            this.controller.setOverallScore(event.getValue());
        });
    }

    @Subscribe
    void handleEvent(final WindChangedEvent event) {
        Platform.runLater(() -> {
            this.controller.setWind(event.getWindVariance());
        });
    }

    /**
     * Lets other components request the current available size; the computation is deferred to the
     * JavaFX thread because it reads node sizes.
     */
    @Subscribe
    void handleEvent(final RequestResizeEvent event) {
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                sendResizeEvent();
            }
        });

    }

    /**
     * Shows the final score first, then stopScenario resets the controls and cancels the engine
     * thread if it is still alive.
     */
    @Subscribe
    void handleEvent(final GameFinishedEvent event) {
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                MainWindowProvider.this.controller
                        .handleGameFinished(event.getScore());
                MainWindowProvider.this.stopScenario();
            }
        });
    }

    Stage getStage() {
        return this.stage;
    }

    /**
     * showAndWait blocks this runnable until the dialog is closed, and only then are the controls
     * reset. Unlike stopScenario, it neither cancels the engine thread nor unregisters anything.
     */
    @Subscribe
    void handleEvent(final GameExceptionEvent event) {
        Platform.runLater(() -> {
            new ExceptionDialog("Exception in Game", event.getException())
                    .showAndWait();
            resetStopScenarioGuiElements();
        });
    }

    @Subscribe
    void handleEvent(final BuildCostEvent event) {
        Platform.runLater(() -> {
            this.controller.setBuildCosts(event.getValue());
        });

    }

    @Subscribe
    void handleEvent(final UpgradeCostEvent event) {
        Platform.runLater(() -> {
            this.controller.setUpgradeCost(event.getValue());
        });

    }

    /**
     * Unlike the other handlers, this updates the controller directly, without Platform.runLater,
     * on whichever thread delivers the event.
     */
    @Subscribe
    void handleEvent(final ResizeTileEvent event) {
        this.controller.setTileSize(event.getSize());
    }

    /**
     * Takes effect with the next ResizeEvent; nothing is posted here.
     */
    void setAutoresize(final boolean resizeTiles) {
        this.autoresize = resizeTiles;
    }

    /**
     * Starts the scenario with the provided values, or stops it if it is
     * already running.
     *
     * @param numberOfRounds
     *            the round limit for the game.
     * @param roundTime
     *            the time for rounds were the game is paused afterwards.
     */
    public void startScenario(final int numberOfRounds,
            final long roundTime) {
        // A call made while a game is running acts as the End Game action and stops the game
        // instead.
        if (!this.isStarted) {

            // Assemble now GameConfig from the gui and pass to event bus
            final GameConfig config = new GameConfig(numberOfRounds,
                    Optional.empty(), roundTime);

            // isStarted is set and GameStartedEvent is posted before the engine thread is created
            // and started.
            this.isStarted = true;
            sendGameStartedEvent(config);
            this.controller.setControlsGameStarted();

            // Create engine with new scenario and start thread
            this.engineThread = new GameEngineThreadHandler(this.eventBus,
                    config, (ScenarioImpl) this.scenario, this, this.reload);
            // The scenario must be a ScenarioImpl for the cast in the constructor call above. The
            // reload flag passed with it is false only on the first start after loadScenario.
            this.engineThread.start();
        } else {
            // If currently running, do "End Game"-Button logic in GUI
            stopScenario();
        }
    }

    /**
     * Always resets the GUI, but cancels and unregisters only when an engine thread exists and is
     * still alive.
     */
    private void stopScenario() {
        resetStopScenarioGuiElements();

        if (this.engineThread != null && this.engineThread.isAlive()) {

            this.engineThread.cancel();

            // The cancelled thread and the scenario statistics are removed from the bus so they
            // stop receiving events; clearing engineThread means the next start creates a fresh
            // handler.
            this.eventBus.unregister(this.engineThread);
            this.eventBus.unregister(this.scenario.getStatistics());
            this.engineThread = null;
        }
    }

    /**
     * Shared by stopScenario and the game exception handler. It marks the game as stopped, sets
     * reload for the next start, switches the controls to the stopped state and clears the labels.
     */
    private void resetStopScenarioGuiElements() {
        this.isStarted = false;
        this.reload = true;
        this.controller.setControlsGameStopped();
        this.controller.resetLabels();
    }
}
