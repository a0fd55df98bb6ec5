package org.teldatix.internal.exercises;

/**
 * The result type of a {@link TestCaseTask}; the outcome itself is reported through the task's
 * properties.
 */
public class TestCaseResult {

}
