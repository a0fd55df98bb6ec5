/*
 * Runs Main.main in this JVM for each command-line mode and checks the combined text it prints to
 * System.out and System.err. Expected point totals are recomputed from the same grading file Main
 * reads, so no sums are hardcoded. Most tests read grading/, src/main/java and bin relative to the
 * working directory, so they must run from the project root. The GUI test is skipped when there is
 * no display, and the folder-name test starts a separate JVM from a copied classes folder.
 */
package org.teldatix.internal.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.teldatix.internal.util.DirectorySearcher;

/**
 * Starts Main with the arguments of each command-line mode and checks what it prints.
 */
public class SopraCLITest {

	private static final String AB2 = "grading/ab2_Punkte.properties";

	/**
	 * Title used both to find the grading window and to dispose of it afterwards.
	 */
	private static final String TITLE = "Student implementation test";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helpShowsTheRunExampleWithItsMode() throws Exception {
		assertTrue(run("-help").contains("Example for run:\n -run -runs 5 -classPath"));
	}

	@Test
	public void testModePrintsTheTotalOfTheGradingFile() throws Exception {
		String out = run("-test", "-exercise", "2", "-team", "G01T01", "-grading-file", AB2);
		// Appends a double, so a total of 12 must appear as "12.0" in Main's output.
		assertTrue(out, out.contains("Total points: " + totalOf(AB2)));
	}

	@Test
	public void runModeReportsTheScorePerRound() throws Exception {
		// Twelve rounds reported every six give reports for rounds 0, 6 and 12.
		String out = run("-run", "-runs", "1", "-classPath", "solutions.exercise6.ScenarioImpl", "-team", "G01T01",
				"-scenarios", "/scenario/lummerland.xml", "-totalRounds", "12", "-reportPerRound", "6");
		for (String line : new String[] { "Score in round 0: ", "Score in round 6: ", "Score in round 12: ",
				"End score: ", "End of report" }) {
			assertTrue(out, out.contains(line));
		}
	}

	@Test
	public void testGUIGradesAStudentFolderIntoTheProject() throws Exception {
		// Skips the test instead of failing it when there is no display.
		assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		File students = new File(tmp.getRoot(), "students");
		File project = new File(tmp.getRoot(), "project");
		new File(students, "G01T01/exercise2").mkdirs();
		// The grader copies the student sources and compiled classes into these project folders,
		// which the last two assertions check.
		new File(project, "bin/solutions/exercise2").mkdirs();
		new File(project, "src/solutions/exercise2").mkdirs();
		for (File source : new File("src/main/java/solutions/exercise2").listFiles()) {
			Files.copy(source.toPath(), new File(students, "G01T01/exercise2/" + source.getName()).toPath());
		}

		String out;
		try {
			out = printed(() -> {
				Main.main(new String[] { "-testGUI", "-projectDIR", project.getAbsolutePath(), "-studentsDIR",
						students.getAbsolutePath(), "-properties", new File("grading").getAbsolutePath() });
				// get throws if the window is not yet visible, so Main must have shown it before
				// returning.
				Frame window = Arrays.stream(Frame.getFrames()).filter(f -> f.isVisible() && TITLE.equals(f.getTitle()))
						.findFirst().get();
				// Clicked on the event thread with invokeAndWait so the grading output lands
				// inside the capture.
				SwingUtilities.invokeAndWait(findButton(window, "exercise2")::doClick);
			});
		} finally {
			// In finally so the grading window never outlives a failed test.
			Arrays.stream(Frame.getFrames()).filter(f -> TITLE.equals(f.getTitle())).forEach(Frame::dispose);
		}
		assertTrue(out, out.contains("CSV Report for G01T01"));
		assertTrue(out, out.contains("Total points: " + totalOf(AB2)));
		assertTrue(new File(project, "bin/solutions/exercise2/QuicksortImpl.class").isFile());
		assertTrue(new File(project, "src/solutions/exercise2/QuicksortImpl.java").isFile());
	}

	@Test
	public void argumentErrorsEndInTheirMessage() throws Exception {
		// The team must be G, two digits, T, two digits, so "G1T1" fails.
		assertEquals("Expected G\\d{2}T\\d{2}.", assertThrows(IllegalArgumentException.class,
				() -> run("-test", "-exercise", "2", "-team", "G1T1", "-grading-file", AB2)).getMessage());
		// The exercise number must be 0 to 6.
		assertEquals("Illegal argument: Expected [0-6].", assertThrows(IllegalArgumentException.class,
				() -> run("-test", "-exercise", "7", "-team", "G01T01", "-grading-file", AB2)).getMessage());
		assertEquals("Cannot read grading property file. Check path and/or file.",
				assertThrows(IllegalArgumentException.class, () -> run("-test", "-exercise", "2", "-team", "G01T01",
						"-grading-file", "grading/ab9_Punkte.properties")).getMessage());
		// An empty grading file is reported in the output instead of thrown.
		String out = run("-test", "-exercise", "2", "-team", "G01T01", "-grading-file",
				tmp.newFile("ab2_Punkte.properties").getPath());
		assertTrue(out, out.contains("Could not read grading properties: Value for key"));
	}

	private static String run(String... args) throws Exception {
		return printed(() -> Main.main(args));
	}

	/**
	 * Runs the action and returns what it printed to System.out and System.err.
	 */
	private static String printed(Action action) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		PrintStream stderr = System.err;
		System.setOut(new PrintStream(out, true));
		// By now System.out is the capture stream, so errors interleave with normal output in
		// order.
		System.setErr(System.out);
		try {
			action.run();
		} finally {
			// Restored even when the action throws, so later tests print to the real console.
			System.setOut(stdout);
			System.setErr(stderr);
		}
		return out.toString();
	}

	private interface Action {
		void run() throws Exception;
	}

	private static double totalOf(String gradingFile) throws IOException {
		Properties points = new Properties();
		try (FileReader reader = new FileReader(gradingFile)) {
			points.load(reader);
		}
		// Sums every value in the file; any value that does not parse as a number throws
		// NumberFormatException.
		return points.values().stream().mapToDouble(v -> Double.parseDouble((String) v)).sum();
	}

	/**
	 * Depth-first in component order and returns the first button with that text, or null; a
	 * JButton is itself a Container, so it is tested before the search descends into it.
	 */
	private static JButton findButton(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return (JButton) child;
			}
			if (child instanceof Container) {
				JButton button = findButton((Container) child, text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	@Test
	public void groupSearchSkipsShortFolderNames() throws Exception {
		File students = tmp.newFolder("students");
		new File(students, "G01T01/exercise2").mkdirs();
		// A two-letter folder name is expected to be skipped, leaving only the team folder.
		new File(students, "ab").mkdirs();
		assertEquals(Set.of(new File(students, "G01T01")),
				DirectorySearcher.getStudentImplementations(students.getPath()).keySet());
	}

	@Test
	public void runModeWithoutScenariosAsksForThem() throws Exception {
		String out = run("-run", "-runs", "1", "-classPath", "solutions.exercise6.ScenarioImpl", "-team", "G01T01",
				"-totalRounds", "12", "-reportPerRound", "6");
		// Main prints the parser's missing-option message instead of throwing.
		assertTrue(out, out.contains("Missing required option: scenarios"));
	}

	@Test
	public void runModeFromAFolderWithASpace() throws Exception {
		String out = mainFrom("a b", "-run", "-runs", "1", "-classPath", "solutions.exercise6.ScenarioImpl", "-team",
				"G01T01", "-scenarios", "/scenario/lummerland.xml", "-totalRounds", "6", "-reportPerRound", "6");
		assertTrue(out, out.contains("End of report"));
	}

	/**
	 * Runs Main as if installed in a folder of the given name: in a new JVM, from a copy of bin/ in
	 * that folder. Returns what it printed.
	 */
	private String mainFrom(String folder, String... args) throws Exception {
		// The compiled classes folder relative to the working directory.
		Path classes = new File("bin").toPath();
		Path bin = tmp.newFolder(folder).toPath().resolve("bin");
		try (Stream<Path> files = Files.walk(classes)) {
			// Files.walk lists the root first and each directory before its contents, so copying a
			// directory creates it empty before the files inside it are copied.
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, bin.resolve(classes.relativize(file).toString()));
			}
		}
		// The copied bin comes first on the class path, so Main loads from the folder with a
		// space; the current class path follows to supply the libraries.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				bin + File.pathSeparator + System.getProperty("java.class.path"), Main.class.getName()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
	}
}
