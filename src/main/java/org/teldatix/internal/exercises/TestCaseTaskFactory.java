/*
 * Runs one JUnit test class inside a task and reports its outcome. A listener on the runner counts
 * started, finished and failed tests, sends failure messages and progress through the task, and
 * sets the passed value on the JavaFX thread.
 */
package org.teldatix.internal.exercises;

import javafx.application.Platform;

import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Internal class which creates the {@link TestCaseTask}
 * 
 *
 */
public class TestCaseTaskFactory {

	public static final TestCaseTask createTask(Class<?> junitTc) {
		return new TestCaseTask() {

			@Override
			protected TestCaseResult call() throws Exception {
				// Counts finished and failed tests of this run, out of the total it starts with.
				final class Counter {
					int runs;
					int failures;
					int total;
				}
				JUnitCore runner = new JUnitCore();
				Counter counter = new Counter();
				runner.addListener(new RunListener() {
					@Override
					public void testRunStarted(Description desc) {
						counter.total = desc.testCount();
					}

					@Override
					public void testFailure(Failure desc) {
						updateMessage("FAILED: " + desc.getMessage());
						counter.failures++;
						Platform.runLater(() -> passed.setValue("failed"));
					}

					@Override
					public void testFinished(Description desc) {
						counter.runs++;
						// "passed" is set only while no test has failed, so after one failure the
						// value stays "failed".
						if (counter.failures == 0) {
							Platform.runLater(() -> passed.setValue("passed"));
						}
						// After 3 of 10 tests finish, progress is reported as 3 of 10.
						updateProgress(counter.runs, counter.total);
					}
				});
				runner.run(junitTc);
				// Results reach callers only through messages, progress and the passed value.
				return null;
			}

		};
	}

}
