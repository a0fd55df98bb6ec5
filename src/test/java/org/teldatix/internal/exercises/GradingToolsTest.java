/*
 * The first test starts the JavaFX runtime and builds an ExerciseEventHandler for a one-case
 * exercise whose only grader blocks on a latch. It fires the handler's run button and records the
 * thread of every change to the button's disabled state. It then releases the grader, polls until
 * the button is enabled again and hides all windows. Finally it checks that both changes ran on
 * the FX thread and that the grader thread has ended. The second test expects
 * checkConstructorsParameters to reject a class with no (String, int) constructor.
 */
package org.teldatix.internal.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.stage.Window;

import org.junit.Test;

/**
 * What the graders rest on: the exercise window's run button and ExerciseTestUtil's constructor
 * check. The window needs a display (Xvfb).
 */
public class GradingToolsTest {

	/**
	 * Static because JUnit creates SlowGrader itself, so the grader cannot be handed the latch.
	 */
	private static final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Volatile because it is written on the grader thread and read on the test thread.
	 */
	private static volatile Thread runner;

	/** A grader whose test waits until the case lets it go. */
	public static class SlowGrader {
		@Test
		public void waits() throws Exception {
			runner = Thread.currentThread();
			release.await(30, TimeUnit.SECONDS);
		}
	}

	static class OneArgument {
		OneArgument(String s) {
		}
	}

	@Test(timeout = 60000)
	public void runButtonLeavesTheWindowFreeAndEndsItsThreads() throws Exception {
		final CountDownLatch started = new CountDownLatch(1);
		try {
			// startup throws IllegalStateException when the runtime is already running, for
			// example from an earlier test; the latch is then released by hand.
			Platform.startup(started::countDown);
		} catch (IllegalStateException alreadyStarted) {
			started.countDown();
		}
		started.await();
		// Keeps the FX runtime alive after the windows are hidden.
		Platform.setImplicitExit(false);
		ExerciseEventHandler handler = new ExerciseEventHandler(
				new Exercise("Slow", 9, List.of(new TestCase("slow", SlowGrader.class))), null);
		Field field = ExerciseEventHandler.class.getDeclaredField("runButton");
		field.setAccessible(true);
		Button run = (Button) field.get(handler);
		List<Boolean> enabledOnFxThread = new CopyOnWriteArrayList<>();
		try {
			fx(() -> {
				handler.handle(null);
				run.disabledProperty().addListener((o, was, now) -> enabledOnFxThread.add(Platform.isFxApplicationThread()));
				run.fire();
				return null;
			});
		} finally {
			// The release comes only after fire has returned. A run button that ran the grader on
			// the FX thread would block it until this release, so fx would time out after 5
			// seconds.
			release.countDown();
		}
		while (fx(run::isDisabled)) {
			Thread.sleep(100);
		}
		fx(() -> {
			// Copied because hiding a window removes it from Window.getWindows().
			new ArrayList<>(Window.getWindows()).forEach(Window::hide);
			return null;
		});
		// Two changes are expected, one when the run starts and one when it ends.
		assertEquals(List.of(true, true), enabledOnFxThread);
		runner.join(5000);
		assertFalse(runner.isAlive());
	}

	@Test
	public void constructorCheckFindsAMissingParameter() {
		assertThrows(IllegalStateException.class, () -> ExerciseTestUtil.checkConstructorsParameters(OneArgument.class,
				List.of(List.of(String.class, int.class))));
	}

	/** Runs the action on the FX thread; a busy FX thread makes it time out. */
	private static <T> T fx(Callable<T> action) throws Exception {
		FutureTask<T> task = new FutureTask<>(action);
		Platform.runLater(task);
		return task.get(5, TimeUnit.SECONDS);
	}
}
