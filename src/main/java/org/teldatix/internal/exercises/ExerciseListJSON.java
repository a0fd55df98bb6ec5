package org.teldatix.internal.exercises;

import java.util.List;

/**
 * The structure of exercises.json, as read by Gson.
 */
public class ExerciseListJSON {

	List<ExerciseJSON> exercises;

	static class ExerciseJSON {
		String name;
		int exerciseNumber;
		List<TestCaseJSON> testCases;
	}

	static class TestCaseJSON {
		String description;
		String testClass;
	}
}
