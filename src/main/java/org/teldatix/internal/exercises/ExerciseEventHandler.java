/*
 * Acts as the click handler that opens a modal window for one exercise and grades its JUnit test
 * cases in the background. handle builds a fresh info grid and console, with one row group per
 * test case whose widgets are kept in tcViewElements, and then wires the shared run button. Each
 * click reruns every case on a new thread pool: the case's JUnit class is driven through
 * reflection, labels and console are updated via Platform.runLater, and the case's own task then
 * runs with its progress bound to the bar. The first console text of a run swaps the scene for a
 * two-pane layout, and the button is enabled again once every run has ended.
 */
package org.teldatix.internal.exercises;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.awt.Toolkit;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The class ExerciseEventHandler opens a window for an exercise and runs its test cases
 */
public class ExerciseEventHandler implements EventHandler<ActionEvent> {
    /** Exercise object stores a Exercise */
    private final Exercise exercise;

    /** Counter of the rows for the GridPanes */
    private int rowCounter = 0;

    /** GridPane to conatin tasks etc */
    private GridPane infoPane;

    /** A ScrollPane for testing outputs */
    private ScrollPane errorPane;

    /** Label for the error-window */
    private Label errorLabel;

    /**
     * Whether the scene already holds the console for the current run; reset on each click so the
     * first error text of a run rebuilds the window just once.
     */
    private boolean rebuilt;

    /** Owner stage of the exercise window */
    private final Stage parentStage;

    /** Final Button for running tests */
    private final Button runButton;

    /** Toolkit to get the screen resolution */
    private Toolkit tool = Toolkit.getDefaultToolkit();

    /** Map for the ViewElements */
    private final Map<TestCase, TestCaseViewElements> tcViewElements = new HashMap<>();

    /**
     * Constructor for the ExerciseEventHandler
     *
     * @param exercise    Exercise object
     * @param parentStage Stage that owns the window
     */
    public ExerciseEventHandler(Exercise exercise, Stage parentStage) {
        this.exercise = exercise;
        this.parentStage = parentStage;
        // One button is shared by every window this handler opens; each handle call places it in
        // the new grid and replaces its action.
        this.runButton = new Button("Execute Test Cases");

        // The label that createErrorPane puts in the console; it is replaced when a window closes,
        // so the next window starts with an empty console.
        errorLabel = new Label();
        errorLabel.setWrapText(true);
    }

    /**
     * Handles the event for the given Exercise
     *
     * @param event ActionEvent of the Exercise
     */
    @Override
    public void handle(ActionEvent event) {
        Stage stage = new Stage();
        // infoPane is rebuilt below, so row placement starts again from the top.
        rowCounter = 0;

        // Window-modal against parentStage, so the owner takes no input while the exercise window
        // is open.
        stage.initModality(Modality.WINDOW_MODAL);
        stage.initOwner(parentStage);
        stage.setTitle(exercise.getName());

        createInfoPane();
        createErrorPane();

        // Must follow createInfoPane, which fills rows 0 to 2 and leaves rowCounter at 3 for the
        // test case rows; it also fills tcViewElements, which the run action reads.
        addTestCasesToPane(exercise.getTestCases());
        // The run action iterates this HashMap, so cases are prepared and submitted in no fixed
        // order.
        setRunButtonAction(tcViewElements);
        createWindow(stage);

        // Swapping in a new errorLabel keeps this window's console text and listener out of the
        // next window.
        stage.setOnCloseRequest((WindowEvent closeEvent) -> {
            errorLabel = new Label();
            errorLabel.setWrapText(true);
            stage.close();
        });
    }

    /**
     * Create infoPane for this window
     */
    private void createInfoPane() {
        infoPane = new GridPane();
        infoPane.setPadding(new Insets(5.0, 5.0, 5.0, 5.0));
        infoPane.setHgap(5.0);
        infoPane.setVgap(5.0);
        // The same constraint object backs all three columns, so they share the spare width
        // equally.
        ColumnConstraints colConstraint = new ColumnConstraints();
        colConstraint.setHgrow(Priority.ALWAYS);
        colConstraint.setFillWidth(true);
        infoPane.getColumnConstraints().add(colConstraint);
        infoPane.getColumnConstraints().add(colConstraint);
        infoPane.getColumnConstraints().add(colConstraint);
        // Header rows: the button at row 0, the title at 1 and the separator at 2, each spanning
        // all three columns.
        infoPane.add(runButton, 0, rowCounter++, 3, 1);

        Label infoTitle = new Label(exercise.getName());
        infoTitle.setFont(Font.font("System", FontWeight.BOLD, 13.0));
        infoTitle.setWrapText(true);
        infoPane.add(infoTitle, 0, rowCounter++, 3, 1);
        Separator assignmentSeparator = new Separator();
        assignmentSeparator.setOrientation(Orientation.HORIZONTAL);
        infoPane.add(assignmentSeparator, 0, rowCounter++, 3, 1);
    }

    /**
     * Create errorPane for this window
     */
    private void createErrorPane() {
        Label errorTitle = new Label(" Console");
        errorTitle.setFont(Font.font("System", FontWeight.BOLD, 13.0));
        errorTitle.setWrapText(true);

        GridPane newErrorPane = new GridPane();
        newErrorPane.add(errorTitle, 0, 0);
        newErrorPane.add(errorLabel, 0, 1);

        errorPane = new ScrollPane(newErrorPane);

        // AWT supplies the screen height; the console is capped at a third of it, e.g. 356.4
        // pixels on a 1080-pixel screen.
        double monitorResolutionHeight = tool.getScreenSize().getHeight();

        errorPane.setMaxHeight(monitorResolutionHeight * 0.33);
        errorPane.setFitToWidth(true);
    }

    /**
     * Creates the first Window with a ScrollPane for infoPane
     *
     * @param stage Stage-Object
     */
    private void createWindow(Stage stage) {
        VBox box = new VBox();
        box.getChildren().add(infoPane);
        final ScrollPane infoScrollPane = new ScrollPane(box);

        double monitorResolutionHeight = tool.getScreenSize().getHeight();

        // Before any console text the info area alone may take two thirds of the screen height,
        // e.g. 712.8 pixels on 1080.
        infoScrollPane.setMaxHeight(monitorResolutionHeight * 0.66);

        stage.setScene(new Scene(infoScrollPane));
        // The user can't resize the window, so the listeners below grow it when the content grows.
        stage.setResizable(false);
        stage.sizeToScene();
        stage.centerOnScreen();
        stage.show();

        InvalidationListener stageResizeListener = new InvalidationListener() {

            @Override
            public void invalidated(Observable o) {
                // Acts only when the grid outgrows the window, e.g. after a comment label fills;
                // the window is never shrunk here.
                if (stage.getWidth() < infoPane.getWidth() || stage.getHeight() < infoPane.getHeight()) {
                    infoPane.autosize();
                    stage.sizeToScene();
                    stage.centerOnScreen();
                    stage.show();
                }

            }

        };
        infoPane.widthProperty().addListener(stageResizeListener);
        infoPane.heightProperty().addListener(stageResizeListener);

        ChangeListener<String> errorStringListener = new ChangeListener<String>() {

            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                errorLabel.autosize();
                errorPane.autosize();

                // Rebuild only on a change from empty to non-empty; appended traces have a
                // non-empty oldValue, and rebuilt blocks a second rebuild within the same run.
                if (!rebuilt && oldValue.isEmpty() && !newValue.isEmpty()) {
                    rebuildWindow(stage);
                    rebuilt = true;
                }
            }

        };
        // Attached to the label current when the window is built; runs append stack traces to it
        // from the FX thread.
        errorLabel.textProperty().addListener(errorStringListener);
    }

    /**
     * Rebuilds a window with two ScrollPanes
     *
     * @param stage The stage object
     */
    private void rebuildWindow(Stage stage) {
        // Hidden while the scene is swapped, then shown again at the new size.
        stage.hide();

        // infoPane goes into a new scroll pane capped at a third of the screen, so info and
        // console together take at most two thirds, e.g. 356.4 plus 356.4 pixels on 1080.
        ScrollPane newInfoPane = new ScrollPane(infoPane);

        double monitorResolutionHeight = tool.getScreenSize().getHeight();

        newInfoPane.setMaxHeight(monitorResolutionHeight * 0.33);

        VBox box = new VBox();
        box.getChildren().addAll(newInfoPane, errorPane);

        Scene scene = new Scene(box);
        stage.setScene(scene);
        stage.setResizable(false);
        stage.sizeToScene();
        stage.show();
        InvalidationListener stageResizeListener = new InvalidationListener() {

            @Override
            public void invalidated(Observable o) {
                // Compares against the whole box, info and console, so growth of either pane
                // resizes the window.
                if (stage.getWidth() < box.getWidth() || stage.getHeight() < box.getHeight()) {
                    stage.sizeToScene();
                    stage.centerOnScreen();
                    stage.show();
                }

            }

        };
        box.widthProperty().addListener(stageResizeListener);
        box.heightProperty().addListener(stageResizeListener);
    }

    /**
     * Sets the action of the run button, which runs the test cases
     */
    private void setRunButtonAction(Map<TestCase, TestCaseViewElements> tcViewElements) {
        runButton.setOnAction((event) -> {

            // A new pool of ten threads on every click. The test runs go there, and it is shut down
            // once they are submitted, so its threads end with the last run.
            final ListeningExecutorService exec = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(10));
            // Collected in submission order for successfulAsList below.
            final List<ListenableFuture<TestCaseResult>> futures = Lists.newArrayList();

            // Clearing the console and the flag lets the first error of this run rebuild the
            // window again.
            errorLabel.setText("");
            rebuilt = false;

            // Stays disabled until the callback below runs after every submitted run has ended, so
            // runs in one window don't overlap.
            runButton.setDisable(true);

            List<Callable<TestCaseResult>> tasks = new ArrayList<>();

            // Runs on the FX thread and prepares every case before any is submitted: clears its
            // comment, shows Testing... and resets the bar.
            for (final TestCase tc : tcViewElements.keySet()) {
                final Label commentLabel = tcViewElements.get(tc).commentLabel;
                commentLabel.setText("");

                final Label passedLabel = tcViewElements.get(tc).passedLabel;
                passedLabel.setText("Testing...");
                passedLabel.setTextFill(Color.GOLD);

                final ProgressBar tcProgressBar = tcViewElements.get(tc).tcProgressbar;
                // Unbinding comes first because the bar may still be bound to the previous click's
                // task, and setting a bound property throws.
                tcProgressBar.progressProperty().unbind();
                tcProgressBar.setProgress(0.0);

                // A fresh task per click, built by the factory from the case's JUnit class.
                TestCaseTask task = TestCaseTaskFactory.createTask(tc.getjUnitTestCase());

                // A one-element array so the pool lambda and the message listener share a mutable
                // flag. It stays true unless a test method fails with something other than a plain
                // AssertionError; while true the task's messages go to the comment label,
                // otherwise the per-method report below is written.
                final boolean[] assertionError = {true};
                // One pool run per case: the JUnit class through reflection first, then its task,
                // so the window stays responsive and no grader runs twice at the same time.
                tasks.add(() -> {
                boolean passedExerciseTest = true;
                boolean initialized = false;

                Object testCase = null;
                try {
                    // The JUnit class is instantiated and run here, on a pool thread, before its
                    // task runs.
                    testCase = tc.getjUnitTestCase().newInstance();
                    // Reached only if newInstance succeeded; initialized then lets the finally
                    // block run the @Test methods.
                    initializeTestCase(testCase);
                    initialized = true;
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException exc) {
                    passedExerciseTest = false;

                    // Only an exception thrown inside the @BeforeClass method counts as a failed
                    // test case. Errors creating or calling the class are printed, as nothing reads
                    // the failed run, and rethrown to end this case's pool run.
                    if (!exc.getClass().equals(InvocationTargetException.class)) {
                        exc.printStackTrace();
                        throw new IllegalStateException(exc);
                    }
                } finally {
                    if (initialized) {
                        // First pass: runs each @Test method after @Before and stops at the first
                        // failure that isn't the declared expected exception.
                        for (Method m : testCase.getClass().getDeclaredMethods()) {
                            if (m.isAnnotationPresent(Test.class)) {

                                try {
                                    testMethod(testCase, m);
                                } catch (InvocationTargetException exc) {
                                    if (!isExpected(m, exc.getCause())) {
                                        passedExerciseTest = false;

                                        // Exact class check: a subclass of AssertionError or any
                                        // other exception clears the flag. E.g. a
                                        // NullPointerException in a test sets passed to false and
                                        // the flag to false, which selects the detailed report.
                                        if (!exc.getCause().getClass().equals(AssertionError.class)) {
                                            assertionError[0] = false;
                                        }
                                        break;
                                    }
                                } catch (IllegalAccessException | IllegalArgumentException | InstantiationException exc) {
                                    // A reflection error on one method marks the case failed but
                                    // the remaining methods still run.
                                    passedExerciseTest = false;
                                    exc.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // add the result for this test

                final boolean passed = passedExerciseTest;
                // Widgets are touched only on the FX thread; passed is a final copy because
                // passedExerciseTest is reassigned above.
                Platform.runLater(() -> {
                if (passed) {
                    passedLabel.setTextFill(Color.LAWNGREEN);
                    passedLabel.setText("passed");
                } else {
                    passedLabel.setTextFill(Color.RED);
                    passedLabel.setText("failed");
                }
                });

                // Second pass, for a case failed by a non-assertion error: each @Test method is
                // run again, with @Before, to write one line per method. The flag is cleared only
                // inside the initialized branch, so testCase is non-null here.
                if (!passedExerciseTest && !assertionError[0]) {
                    String errorString = "";
                    for (Method m : testCase.getClass().getDeclaredMethods()) {
                        if (m.isAnnotationPresent(Test.class)) {
                            errorString += m.getName() + ": ";
                            try {
                                testMethod(testCase, m);
                                errorString += " OK\n";
                            } catch (InvocationTargetException exc) {

                                Throwable cause = exc.getCause();
                                // Unwraps nested InvocationTargetExceptions, e.g. an ITE wrapping
                                // an ITE wrapping a NullPointerException yields the
                                // NullPointerException; it stops at one with no cause.
                                while (cause.getCause() != null && cause instanceof InvocationTargetException) {
                                    cause = cause.getCause();
                                }

                                if (!isExpected(m, cause)) {
                                    if (!cause.getClass().equals(AssertionError.class)) {
                                        errorString += " " + cause.toString() + "\n";

                                        // The full stack trace goes to the console, after a
                                        // newline and space when earlier traces exist; the first
                                        // text also triggers the window rebuild.
                                        final Throwable trace = cause;
                                        Platform.runLater(() -> {
                                        if (errorLabel.getText().isEmpty()) {
                                            errorLabel.setText(" " + getStackTrace(trace));
                                        } else {
                                            String temp = errorLabel.getText();
                                            errorLabel.setText(temp + "\n " + getStackTrace(trace));
                                        }
                                        });

                                    } else {
                                        String temp = cause.toString();
                                        // an AssertionError without message has no ": " after the class name
                                        String prefix = AssertionError.class.getName() + ": ";
                                        // E.g. java.lang.AssertionError: expected 3 becomes
                                        // expected 3, giving the line testX: followed by the
                                        // bullet and FAILED expected 3.
                                        temp = temp.startsWith(prefix) ? temp.substring(prefix.length()) : "";
                                        errorString += " \t\u2022 FAILED " + temp + "\n";

                                    }

                                } else {
                                    errorString += " OK\n";
                                }
                            } catch (IllegalAccessException | IllegalArgumentException | InstantiationException exc) {
                                exc.printStackTrace();
                            }
                        }
                        // Posted after each declared method, annotated or not, so the comment
                        // label shows the report growing as methods are rerun.
                        final String comment = errorString;
                        Platform.runLater(() -> commentLabel.setText(comment));
                    }
                }
                // The case's own task runs last on this pool thread, and its result becomes the
                // value of this run's future.
                task.run();
                return task.get();
                });

                // Registered before submission, so it sees the task's messages; they are appended
                // only while the flag is still true.
                task.messageProperty().addListener((observable, oldVal, newVal) -> {
                    if (assertionError[0]) {
                        commentLabel.setText(commentLabel.getText() + "\t\u2022" + newVal + "\n");
                    }
                });

                // The previous binding was dropped above, and the bar now follows this click's
                // task.
                tcProgressBar.progressProperty().bind(task.progressProperty());
            }
            // Submitted only after every case has been prepared.
            for (Callable<TestCaseResult> task : tasks) {
                futures.add(exec.submit(task));
            }
            exec.shutdown();

            // get results for all submitted tasks
            ListenableFuture<List<TestCaseResult>> resultsFuture = Futures.successfulAsList(futures);
            // successfulAsList completes only when every task has ended, failed ones included.
            // Both callbacks run on the FX thread.
            Futures.addCallback(resultsFuture, new FutureCallback<List<TestCaseResult>>() {

                // successfulAsList puts null in place of failed runs, so this path is taken even
                // when cases threw, e.g. after an IllegalStateException from one case.
                @Override
                public void onSuccess(List<TestCaseResult> results) {
                    // enable run button when all tasks have finished
                    runButton.setDisable(false);
                }

                // Reached only if the combined future itself fails; the button is enabled again
                // either way.
                @Override
                public void onFailure(Throwable throwable) {
                    // enable run button when all tasks have finished
                    runButton.setDisable(false);
                }
            }, Platform::runLater);

        });

    }

    private boolean isExpected(Method method, Throwable currentException) {
        Test annotation = method.getAnnotation(Test.class);
        if (annotation != null) {
            Class<? extends Throwable> expectedException = annotation.expected();
            if (currentException.getClass().equals(expectedException)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Captures the text printStackTrace would print, for use as console label content.
     */
    private String getStackTrace(Throwable cause) {

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        cause.printStackTrace(pw);

        return sw.toString();
    }

    private void initializeTestCase(Object testCase) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
        for (Method m : testCase.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(BeforeClass.class)) {
                m.invoke(testCase, (Object[]) null);
                break;
            }
        }
    }

    private void testMethod(Object testCase, Method method) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
        for (Method m : testCase.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(Before.class)) {
                m.invoke(testCase, (Object[]) null);
                break;
            }
        }
        for (Method m : testCase.getClass().getDeclaredMethods()) {

            // method comes from this class's declared methods, so the search finds and runs it.
            if (m.equals(method)) {
                m.invoke(testCase, (Object[]) null);
                break;
            }
        }
    }


    /**
     * Method to add the given test cases to the GridPane `infoPane`
     *
     * @param testCases test cases to show
     */
    private void addTestCasesToPane(final List<TestCase> testCases) {
        // Each case takes three rows: description, progress bar and status side by side, then its
        // comment across all columns, then a separator. E.g. starting at row 3 the first case uses
        // rows 3 to 5 and the second 6 to 8.
        for (final TestCase testCase : testCases) {

            final Label tcLabel = new Label(testCase.getDescription());
            tcLabel.setWrapText(true);

            final ProgressBar tcProgressBar = new ProgressBar();
            tcProgressBar.setProgress(0.0);

            final Label passedLabel = new Label("");
            passedLabel.setWrapText(true);
            final Label commentLabel = new Label("");
            commentLabel.setWrapText(true);

            // Keyed by the TestCase; the run action reads these widgets back to reset and update
            // them.
            tcViewElements.put(testCase, new TestCaseViewElements(passedLabel, commentLabel, tcProgressBar));

            infoPane.add(tcLabel, 0, rowCounter);
            infoPane.add(tcProgressBar, 1, rowCounter);
            infoPane.add(passedLabel, 2, rowCounter++);
            infoPane.add(commentLabel, 0, rowCounter++, 3, 1);
            Separator separator = new Separator();
            separator.setOrientation(Orientation.HORIZONTAL);
            infoPane.add(separator, 0, rowCounter++, 3, 1);

            ChangeListener<String> labelStringListener = new ChangeListener<String>() {

                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    // Labels are autosized only when their text grows, but the grid is autosized
                    // on every change so the window's size listener sees a larger grid.
                    if (oldValue.length() < newValue.length()) {
                        commentLabel.autosize();
                        passedLabel.autosize();
                    }

                    infoPane.autosize();
                }

            };
            commentLabel.textProperty().addListener(labelStringListener);
            passedLabel.textProperty().addListener(labelStringListener);

        }

    }

    /** Datastructure class for Passed and Commetn Label */
    class TestCaseViewElements {
        /**
         * Widgets of one case row, looked up by the run action.
         */
        final Label passedLabel;
        final Label commentLabel;
        final ProgressBar tcProgressbar;

        TestCaseViewElements(Label passedLabel, Label commentLabel, ProgressBar tcProgressbar) {
            this.passedLabel = passedLabel;
            this.passedLabel.autosize();

            this.commentLabel = commentLabel;
            this.passedLabel.autosize();

            this.tcProgressbar = tcProgressbar;
        }
    }

}
