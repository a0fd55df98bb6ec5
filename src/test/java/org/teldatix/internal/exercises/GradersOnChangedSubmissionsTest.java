/*
 * Each test either checks one grader against one changed solution file or builds a mutant by
 * reflection. grade reads the source, swaps one snippet and compiles it against the test class
 * path. It packs the classes into a jar, has ExerciseTestUtil rebuild its class loader over that
 * jar, and runs a single grader method loaded through it, returning the failure count. A count of
 * 0 means the grader accepts the changed file; 1 means it catches the change.
 */
package org.teldatix.internal.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.spi.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.internal.exercises.exercise3.MutatedFlowGraphImpl_getEdge;

/**
 * Runs single grader tests on a shipped solution file with one text changed, packed into a
 * solutions.jar and loaded the way -testGUI's console mode loads a group's files.
 */
public class GradersOnChangedSubmissionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void studentTestsDetectMutantsWithStringAssertions() throws Exception {
		// Each change makes a shipped test compare the same int values as strings, and the graders
		// must still pass with no failures.
		assertEquals(0, grade(2, "QuicksortTest", "expectedIndex, index);", "\"\" + expectedIndex, \"\" + index);",
				"Test_A2_4_QuicksortTest", "test_testPartition"));
		assertEquals(0, grade(3, "FlowGraphTest", "edge.getCapacity(), found.getCapacity());",
				"\"\" + edge.getCapacity(), \"\" + found.getCapacity());", "Test_A3_3_FlowGraphTest", "test_getEdge_Invalid"));
		assertEquals(0, grade(4, "FordFulkersonTest", "nodes.length - 1, path.size());",
				"\"\" + (nodes.length - 1), \"\" + path.size());", "Test_A4_2_FordFulkersonTest", "test_findPath1_Invalid"));
	}

	@Test
	public void comparatorAcceptingANullSecondArgumentFails() throws Exception {
		// With the change, a null second argument returns 0 instead of reaching the original null
		// branch, which the grader must report as one failure.
		assertEquals(1, grade(2, "PlayfieldElementComparator", "if (o1 == null || o2 == null) {",
				"if (o2 == null) { return 0; } if (o1 == null) {", "Test_A2_2_PlayfieldElementComparator", "testCompare_Parameters"));
	}

	@Test
	public void residualGraphWithAnEdgeForAPairWithoutOneFails() throws Exception {
		// With the change, whenever find returns null, getEdge returns the first entry of start's
		// list instead, which the grader must report.
		assertEquals(1, grade(3, "ResidualGraphImpl", "return find(start, end);",
				"return find(start, end) != null ? find(start, end) : graph.get(start).get(0);", "Test_A3_5_ResidualGraph", "testGetEdge"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void getEdgeMutantOfANewGraderRunRaisesTheEdgeAgain() throws Exception {
		// An inner class named mutation5, whose constructor takes the enclosing
		// MutatedFlowGraphImpl_getEdge instance as its first parameter, as every non-static inner
		// class does.
		Constructor<?> mutation5 = Class.forName(MutatedFlowGraphImpl_getEdge.class.getName() + "$mutation5")
				.getDeclaredConstructor(MutatedFlowGraphImpl_getEdge.class);
		mutation5.setAccessible(true);
		// Each of the two runs builds a new mutant over a new enclosing instance and expects the
		// same capacity of 2 from getEdge, so a result that changes from one run to the next
		// fails.
		for (int run = 0; run < 2; run++) {
			FlowGraph<String> mutant = (FlowGraph<String>) mutation5.newInstance(new MutatedFlowGraphImpl_getEdge<String>());
			mutant.addNode("a");
			mutant.addNode("b");
			mutant.addEdge("a", "b", 1);
			mutant.addEdge("b", "a", 1);
			assertEquals(2, mutant.getEdge("a", "b").getCapacity());
		}
	}

	/**
	 * Compiles the shipped solution file with from replaced by to into a solutions.jar, runs one
	 * grader test on it through ExerciseTestUtil's console-mode class loader and returns the number
	 * of failures.
	 */
	private int grade(int exercise, String file, String from, String to, String grader, String method) throws Exception {
		String source = Files.readString(new File("src/main/java/solutions/exercise" + exercise, file + ".java").toPath());
		// If the snippet were missing, replace would change nothing and the unchanged file would
		// be graded, so the test stops here.
		assertTrue(source.contains(from));
		File java = new File(tmp.newFolder(), file + ".java");
		Files.writeString(java.toPath(), source.replace(from, to));
		File classes = tmp.newFolder();
		File jar = new File(tmp.newFolder(), "solutions.jar");
		// Compiled against this test's own class path so that the API and the other shipped
		// classes resolve; a non-zero exit means the changed file does not compile.
		assertEquals(0, ToolProvider.findFirst("javac").get().run(System.out, System.err, "-cp",
				System.getProperty("java.class.path"), "-d", classes.getPath(), java.getPath()));
		assertEquals(0, ToolProvider.findFirst("jar").get().run(System.out, System.err, "cf", jar.getPath(), "-C",
				classes.getPath(), "."));
		ExerciseTestUtil.resetClassLoader(exercise, Arrays.asList(jar), true);
		try {
			// Loading through that class loader makes the grader see the compiled changed class.
			Class<?> test = ExerciseTestUtil.getClassLoader()
					.loadClass("org.teldatix.internal.exercises.exercise" + exercise + "." + grader);
			return new JUnitCore().run(Request.method(test, method)).getFailureCount();
		} finally {
			// Runs even when loading or running the grader throws, so the next call starts after
			// the class loader has been removed.
			ExerciseTestUtil.deleteClassLoader();
		}
	}
}
