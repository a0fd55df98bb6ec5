package org.teldatix.internal.exercises;

import java.util.List;

/**
 * An exercise sheet: its name, its number and the JUnit test cases that grade it.
 */
public class Exercise {

	private final String name;

	private final int exerciseNumber;

	private final List<TestCase> testCases;

	public Exercise(String name, int exerciseNumber, List<TestCase> testCases) {
		this.name = name;
		this.exerciseNumber = exerciseNumber;
		this.testCases = testCases;
	}

	public String getName() {
		return name;
	}

	public int getExerciseNumber() {
		return exerciseNumber;
	}

	public List<TestCase> getTestCases() {
		return testCases;
	}
}
