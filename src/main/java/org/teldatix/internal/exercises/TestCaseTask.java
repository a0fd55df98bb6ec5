package org.teldatix.internal.exercises;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.concurrent.Task;

/**
 * A background task that runs one JUnit test case. Subclasses set {@link #passed} to "passed" or
 * "failed" as the tests finish.
 */
public abstract class TestCaseTask extends Task<TestCaseResult> {

	protected final StringProperty passed = new SimpleStringProperty(this, "passed", "");
}
