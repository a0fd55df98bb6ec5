/*
 * Drives the main JavaFX window end to end. Each test builds a fresh stage with a new event bus
 * and the default scenario, then works the menus, text fields, slider and dialogs, and checks the
 * map's node tree and label texts. Every read or change of scene-graph state goes through fx,
 * which queues the work on the FX application thread and blocks the test thread until the result
 * arrives. The toolkit is started once per class and kept alive. After each test every open window
 * is hidden, so dialogs and exercise windows cannot turn up in the next test's window scans. The
 * last test checks the route cost calculation with no window at all.
 */
package org.teldatix.internal.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.GameFinishedEvent;
import org.teldatix.internal.exercises.ExerciseFactory;
import org.teldatix.internal.gui.view.subway.costgraph.Dijkstra;
import org.teldatix.internal.main.SopraGui;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.playfield.PlayfieldElementImpl;
import org.teldatix.internal.model.playfield.PlayfieldImpl;

import com.google.common.eventbus.Subscribe;

/**
 * The JavaFX window, built as SopraGui.start builds it and driven through its controls. Needs a
 * display (Xvfb) and GTK 3.
 */
public class MainWindowTest {

	/**
	 * Several tests poll in loops with no exit but success (awaitDialog, waiting for the finished
	 * event, waiting for the run button), so this limit is what ends a failing test.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);
	/**
	 * Per-test folder, removed afterwards, that holds the malformed scenario file.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SopraEventBus eventBus;
	/**
	 * Its playfield dimensions and graph node count are the expected tile and mark counts in the
	 * assertions.
	 */
	private ScenarioImpl lummerland;
	private MainWindowProvider provider;
	private Stage stage;
	private Scene scene;

	@BeforeClass
	public static void startFx() throws Exception {
		// Platform.startup throws IllegalStateException if the toolkit already runs in this JVM;
		// the latch is then counted down by hand so the await still succeeds.
		final CountDownLatch started = new CountDownLatch(1);
		try {
			Platform.startup(started::countDown);
		} catch (IllegalStateException alreadyStarted) {
			started.countDown();
		}
		assertTrue(started.await(30, TimeUnit.SECONDS));
		// Without this, hiding the last window in closeWindows would end the FX thread, and later
		// tests' runLater calls would never run.
		Platform.setImplicitExit(false);
	}

	/** As SopraGui.start: the default scenario from the code-source folder, the two providers. */
	@Before
	public void openWindow() throws Exception {
		eventBus = new SopraEventBus();
		// The code-source location is URL-encoded (a space appears as %20), so it is decoded
		// before use as a file path; the scenario is resolved inside that folder.
		lummerland = (ScenarioImpl) ScenarioLoader.loadScenario(new File(URLDecoder.decode(
				SopraGui.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8"),
				"scenario/lummerland.xml"));
		// Stages must be created and shown on the FX thread; provider is assigned inside the task
		// and visible here once fx returns, because FutureTask.get orders the two threads.
		stage = fx(() -> {
			final Stage s = new Stage();
			provider = new MainWindowProvider(eventBus, s, new ScenarioWindowProvider(eventBus, lummerland),
					ExerciseFactory.loadExercisesFromConfig(null), lummerland);
			s.show();
			return s;
		});
		scene = stage.getScene();
		// Lets the first layout and any resize-driven map fitting finish before tests measure
		// tiles.
		settle();
	}

	@After
	public void closeWindows() throws Exception {
		fx(() -> {
			// Hiding a window removes it from Window.getWindows, so the loop iterates over a copy.
			for (final Window w : new ArrayList<>(Window.getWindows())) {
				w.hide();
			}
			return null;
		});
	}

	@Test
	public void opensOnLummerlandWithMapAndExerciseMenu() throws Exception {
		// Layer 0 holds one tile per playfield cell, so a 10 by 8 field would give 80 children.
		assertEquals(lummerland.getPlayfield().getHorizontalSize() * lummerland.getPlayfield().getVerticalSize(),
				fx(() -> layer(0).getChildren().size()).intValue());
		// One mark per graph node; nodeMarks counts only circles and rectangles in layer 1.
		assertEquals(lummerland.getGraph().getNodes().size(), fx(this::nodeMarks).intValue());
		final List<String> exercises = fx(() -> {
			final List<String> texts = new ArrayList<>();
			for (final MenuItem item : ((Menu) item("exMenu")).getItems()) {
				texts.add(item.getText());
			}
			return texts;
		});
		assertEquals(List.of("Exercise 1", "Exercise 2", "Exercise 3", "Exercise 4", "Exercise 5"), exercises);
	}

	@Test
	public void shortGameUpdatesLabelsAndShowsFinalScore() throws Exception {
		final List<String> rounds = new ArrayList<>();
		final List<String> scores = new ArrayList<>();
		// The subscriber may run on a thread other than the test thread, which polls this list, so
		// it uses a thread-safe list; rounds and scores are filled on the FX thread and read back
		// only inside fx.
		final List<Double> finished = new CopyOnWriteArrayList<>();
		// Registered before the game starts so the finish event cannot be missed.
		eventBus.register(new Object() {
			@Subscribe
			void on(GameFinishedEvent e) {
				finished.add(e.getScore());
			}
		});
		fx(() -> {
			label("lRound").textProperty().addListener((o, old, now) -> rounds.add(now));
			label("lOverallScore").textProperty().addListener((o, old, now) -> scores.add(now));
			((TextField) scene.lookup("#roundTextField")).setText("3");
			((TextField) scene.lookup("#delayTextField")).setText("500");
			((Button) scene.lookup("#startGameButton")).fire();
			return null;
		});
		final DialogPane dialog = awaitDialog();
		// Uses the content text as the failure message and compares the header.
		assertEquals(fx(dialog::getContentText), "The game is finished", fx(dialog::getHeaderText));
		// The dialog can appear before the event reaches the subscriber, so this waits for it.
		while (finished.isEmpty()) {
			Thread.sleep(10);
		}
		assertEquals(1, finished.size());
		// Expected text rounds the score to one decimal, half up, printed as a double: 7.25
		// becomes "7.3", and 12 becomes "12.0".
		assertEquals("You scored " + new BigDecimal(finished.get(0)).setScale(1, RoundingMode.HALF_UP).doubleValue()
				+ " points.",
				fx(dialog::getContentText));
		// The listener sees only changes, and in a three-round game the round label passes through
		// "2".
		assertTrue(rounds.toString(), fx(() -> rounds.contains("2")));
		assertTrue(scores.toString(), fx(() -> scores.stream().anyMatch(s -> !s.equals("0"))));
		// Pressing OK ends the game, after which the labels reset and the fields unlock.
		close(dialog);
		// stopped: labels reset, fields editable again
		assertEquals("0", fx(() -> label("lRound").getText()));
		assertFalse(fx(() -> scene.lookup("#roundTextField").isDisabled()));
	}

	@Test
	public void loadingReplacesTheMapAndABadFileShowsTheError() throws Exception {
		// Relative to the working directory, so the test must run from the project root.
		final File scenario1 = new File("src/main/java/solutions/exercise1/scenario1.xml");
		final Scenario other = ScenarioLoader.loadScenario(scenario1);
		// Kept to prove by identity that loading rebuilds the tiles instead of reusing them.
		final Node before = fx(() -> layer(0).getChildren().get(0));
		// what the Load button does with the chosen file
		fx(() -> {
			// Runs on the FX thread because it replaces map nodes.
			provider.loadScenario(other);
			return null;
		});
		settle();
		assertNotSame(before, fx(() -> layer(0).getChildren().get(0)));
		assertEquals(other.getPlayfield().getHorizontalSize() * other.getPlayfield().getVerticalSize(),
				fx(() -> layer(0).getChildren().size()).intValue());
		assertEquals(other.getGraph().getNodes().size(), fx(this::nodeMarks).intValue());
		// Makes sure the node-mark check really tells the two scenarios apart.
		assertNotEquals(lummerland.getGraph().getNodes().size(), other.getGraph().getNodes().size());

		final File bad = tmp.newFile("bad.xml");
		// Truncated XML, so ScenarioLoader throws.
		Files.writeString(bad.toPath(), "<scenario><playfield>");
		final Node shown = fx(() -> layer(0).getChildren().get(0));
		// runLater rather than fx: showAndWait blocks until the dialog closes, so fx would leave
		// the test thread waiting on a task that only the test thread could finish.
		Platform.runLater(() -> {
			try {
				provider.loadScenario(ScenarioLoader.loadScenario(bad));
			} catch (Exception ex) {
				new ExceptionDialog("Could not read scenario file.", ex).showAndWait();
			}
		});
		final DialogPane error = awaitDialog();
		assertEquals("Could not read scenario file.", fx(error::getHeaderText));
		close(error);
		// The failed load left the earlier map in place, same tile object.
		assertTrue(fx(() -> layer(0).getChildren().get(0) == shown));
	}

	@Test
	public void graphToggleAndZoomRedrawTheMap() throws Exception {
		fx(() -> {
			// The state is set explicitly before firing so the handler sees it: unchecked hides
			// the graph layer, and the overlay layer stays visible.
			final CheckMenuItem graph = (CheckMenuItem) item("cmiGraph");
			graph.setSelected(false);
			graph.fire();
			return null;
		});
		assertFalse(fx(() -> layer(1).isVisible()));
		assertTrue(fx(() -> layer(2).isVisible()));
		fx(() -> {
			final CheckMenuItem graph = (CheckMenuItem) item("cmiGraph");
			graph.setSelected(true);
			graph.fire();
			return null;
		});
		assertTrue(fx(() -> layer(1).isVisible()));

		final double fitted = fx(() -> ((Rectangle) layer(0).getChildren().get(0)).getWidth());
		// Picks a width different from the fitted one so the redraw can be seen: 120 becomes 140,
		// anything else becomes 120.
		final double zoom = fitted == 120 ? 140 : 120;
		fx(() -> {
			final Slider slider = (Slider) scene.lookup("#sZoom");
			slider.setValue(zoom);
			// Setting the value alone does not redraw; the zoom is applied in the slider's
			// mouse-released handler, called directly with a null event.
			slider.getOnMouseReleased().handle(null);
			return null;
		});
		settle();
		assertEquals(zoom, fx(() -> ((Rectangle) layer(0).getChildren().get(0)).getWidth()), 0);
		// The map pane's preferred width is tile width times columns, for example 120 times 10 is
		// 1200.
		assertEquals(zoom * lummerland.getPlayfield().getHorizontalSize(), fx(() -> mapPane().getPrefWidth()), 0);
	}

	@Test
	public void exerciseWindowRunsItsTestCases() throws Exception {
		fx(() -> {
			((Menu) item("exMenu")).getItems().get(1).fire();
			return null;
		});
		final Stage exercise = fx(() -> {
			for (final Window w : Window.getWindows()) {
				// Matches by title prefix and skips the main stage and hidden windows.
				if (w instanceof Stage && w != stage && w.isShowing() && ((Stage) w).getTitle().startsWith("Exercise 2")) {
					return (Stage) w;
				}
			}
			return null;
		});
		assertNotNull(exercise);
		// find walks into ScrollPane content, which an unskinned ScrollPane does not list among
		// its children.
		final Button run = fx(() -> (Button) find(exercise.getScene().getRoot(),
				n -> n instanceof Button && "Execute Test Cases".equals(((Button) n).getText())).get(0));
		fx(() -> {
			run.fire();
			return null;
		});
		// the background runs end by enabling the button again
		while (fx(run::isDisabled)) {
			Thread.sleep(100);
		}
		final List<String> results = fx(() -> {
			final List<String> texts = new ArrayList<>();
			// Only labels reading "passed" or "failed" count; any other label text is ignored.
			for (final Node n : find(exercise.getScene().getRoot(), n -> n instanceof Label)) {
				final String text = ((Label) n).getText();
				if (text.equals("passed") || text.equals("failed")) {
					texts.add(text);
				}
			}
			return texts;
		});
		// The exercise window shows four test cases, and all of them must pass.
		assertEquals(List.of("passed", "passed", "passed", "passed"), results);
	}

	@Test
	public void linesFollowTheCheapestRoute() {
		// grassland costs 1, the river at (1,0) 4: around it below costs 8, across it 10
		final List<PlayfieldElement> cells = new ArrayList<>();
		for (int i = 0; i < 6; i++) {
			// Cells are laid out three per row: x is i % 3 and y is i / 3, so i = 4 is (1,1).
			cells.add(new PlayfieldElementImpl(i % 3, i / 3,
					i == 1 ? PlayfieldElement.ElementType.RIVER : PlayfieldElement.ElementType.GRASSLAND));
		}
		final PlayfieldImpl field = new PlayfieldImpl(cells);
		final Dijkstra dijkstra = new Dijkstra(field);
		final Map<PlayfieldElement, PlayfieldElement> path = dijkstra.getMostBendFreePath(field,
				field.getPlayfieldElement(0, 0), field.getPlayfieldElement(2, 0));
		assertEquals(8, dijkstra.calcCosts(field.getPlayfieldElement(2, 0), path));
	}

	// --- helpers

	private static <T> T fx(Callable<T> action) throws Exception {
		// Exceptions and failed assertions inside the action come back from get wrapped in
		// ExecutionException and fail the test. Calling this on the FX thread itself would block
		// that thread on its own queued task until the timeout.
		final FutureTask<T> task = new FutureTask<>(action);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	/** Lets pending layout passes and resize events run. */
	private static void settle() throws Exception {
		// After the sleep, the empty round trip ensures every task queued on the FX thread before
		// it has run.
		Thread.sleep(300);
		fx(() -> null);
	}

	private Pane mapPane() {
		// Assumes the scene root is a BorderPane whose centre ScrollPane holds the map Pane; every
		// layer helper depends on this shape.
		return (Pane) ((ScrollPane) ((BorderPane) scene.getRoot()).getCenter()).getContent();
	}

	/** The map's layers: 0 tiles, 1 graph (lines, node marks, names), 2 overlay (loads). */
	private Group layer(int i) {
		return (Group) mapPane().getChildren().get(i);
	}

	private int nodeMarks() {
		// Lines and name labels in layer 1 are other node types and are not counted.
		return (int) layer(1).getChildren().stream()
				.filter(n -> n instanceof Circle || n instanceof Rectangle).count();
	}

	private Label label(String id) {
		return (Label) scene.lookup("#" + id);
	}

	/** A menu of the menu bar or an item of one, by fx:id. */
	private MenuItem item(String id) {
		// Looks only at top-level menus and their direct items, not nested submenus, and returns
		// null if none matches.
		for (final Menu m : ((MenuBar) ((BorderPane) scene.getRoot()).getTop()).getMenus()) {
			if (id.equals(m.getId())) {
				return m;
			}
			for (final MenuItem i : m.getItems()) {
				if (id.equals(i.getId())) {
					return i;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first and includes the root itself; for a ScrollPane it descends into the content
	 * instead of the skin's children.
	 */
	private static List<Node> find(Node root, Predicate<Node> test) {
		final List<Node> found = new ArrayList<>();
		if (test.test(root)) {
			found.add(root);
		}
		if (root instanceof ScrollPane && ((ScrollPane) root).getContent() != null) {
			found.addAll(find(((ScrollPane) root).getContent(), test));
		} else if (root instanceof Parent) {
			for (final Node child : ((Parent) root).getChildrenUnmodifiable()) {
				found.addAll(find(child, test));
			}
		}
		return found;
	}

	/** Waits for a dialog to open over the main window. */
	private DialogPane awaitDialog() throws Exception {
		// Polls every 100 ms for a showing window, other than the main stage, whose root is a
		// DialogPane.
		while (true) {
			final DialogPane pane = fx(() -> {
				for (final Window w : Window.getWindows()) {
					if (w != stage && w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
						return (DialogPane) w.getScene().getRoot();
					}
				}
				return null;
			});
			if (pane != null) {
				return pane;
			}
			Thread.sleep(100);
		}
	}

	private static void close(DialogPane dialog) throws Exception {
		fx(() -> {
			((Button) dialog.lookupButton(ButtonType.OK)).fire();
			return null;
		});
	}
}
