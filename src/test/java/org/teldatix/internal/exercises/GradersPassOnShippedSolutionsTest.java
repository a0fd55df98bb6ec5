/*
 * Creates one test instance per exercise number from 1 to 5. Each instance looks up its exercise
 * in the configuration loaded with a null argument, runs every test case's JUnit class, and
 * collects each failure with its header and message.
 */
package org.teldatix.internal.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Runs each exercise's graders, in the order exercises.json lists them, on the
 * solution classes shipped in solutions.exerciseN.
 */
@RunWith(Parameterized.class)
public class GradersPassOnShippedSolutionsTest {

	@Parameters(name = "exercise {0}")
	public static Object[] exercises() {
		return new Object[] { 1, 2, 3, 4, 5 };
	}

	private final int number;

	public GradersPassOnShippedSolutionsTest(int number) {
		this.number = number;
	}

	@Test
	public void allGradersPass() {
		// Throws NoSuchElementException if the configuration has no exercise with this number.
		Exercise exercise = ExerciseFactory.loadExercisesFromConfig(null).stream()
				.filter(e -> e.getExerciseNumber() == number).findFirst().get();
		assertTrue(exercise.getTestCases().size() >= 2);
		List<String> failures = new ArrayList<>();
		int run = 0;
		for (TestCase testCase : exercise.getTestCases()) {
			Result result = new JUnitCore().run(testCase.getjUnitTestCase());
			run += result.getRunCount();
			for (Failure failure : result.getFailures()) {
				failures.add(failure.getTestHeader() + ": " + failure.getMessage());
			}
		}
		// Comparing with an empty list puts every collected failure into the assertion message.
		assertEquals(new ArrayList<String>(), failures);
		// More test methods than test cases must run; for example, three cases need at least four
		// methods in all.
		assertTrue(run > exercise.getTestCases().size());
	}
}
