/*
 * Parses command-line arguments in two passes: the first picks one of help, test, testGUI or run,
 * and the second reparses all arguments against that mode's required options. Test mode resets a
 * class loader, runs the chosen exercise's JUnit classes, and sums points for each passing test
 * from a grading properties file into a CSV-style report. testGUI passes this instance and the
 * parsed line to TestingGUI. Run mode loads a Game implementation by class name and plays each
 * scenario several times, reporting scores at a fixed round interval and their averages.
 */
package org.teldatix.internal.main;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.teldatix.api.Game;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.exercises.Exercise;
import org.teldatix.internal.exercises.ExerciseFactory;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.exercises.RunGameUtil;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.game.config.GameConfig;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.util.PropertyUtils;

public final class SopraCLI {
	/**
	 * Replaced in runTest by exercises reloaded through the exercise class loader whenever one is
	 * available, so later lookups see that list instead of the constructor's.
	 */
	private List<Exercise> exercises;
	/**
	 * Static, so it is shared by every instance and read by runTest when the class loader is
	 * reset.
	 */
	private static boolean consoleMode = false;

	public SopraCLI(List<Exercise> exercises) {
		this.exercises = exercises;
	}

	public static void setConsoleMode(boolean setted) {
		consoleMode = setted;
	}

	public static boolean getConsoleMode() {
		return consoleMode;

	}

	/**
	 * Picks the mode from the first pass, then parses again with that mode's options. On any
	 * ParseException it prints the message and the help for whichever option set checkTestOrRun
	 * holds at that point.
	 */
	public void run(String[] args) {
		OptionGroup testOrRunOrTestGUI = new OptionGroup();

		Option test = Option.builder().longOpt("test").argName("test").optionalArg(true)
				.desc("Execute test mode without GUI for running JUnit tests.").build();
		Option run = Option.builder().longOpt("run").argName("run").optionalArg(true)
				.desc("Execute run mode for running scenarios.").build();
		Option testGUI = Option.builder().longOpt("testGUI").argName("testGUI").optionalArg(true)
				.desc("Execute test mode with GUI for running JUnit tests.").build();

		Option help = Option.builder().longOpt("help").argName("help").optionalArg(true).desc("Shows Example Inputs.")
				.build();

		// The four mode flags are mutually exclusive, so passing two of them makes the first parse
		// fail.
		testOrRunOrTestGUI.addOption(test).addOption(run).addOption(help).addOption(testGUI);
		testOrRunOrTestGUI.isRequired();

		Options runOptions = new Options();

		runOptions.addOption(Option.builder().longOpt("team").argName("t").required(true).hasArg()
				.desc("Team ID, usually \"GxxTxx\".").build());

		runOptions.addOption(Option.builder().longOpt("totalRounds").argName("r").required(true).hasArg()
				.desc("Number of total rounds.").build());

		runOptions.addOption(Option.builder().longOpt("runs").argName("n").required(true).hasArg()
				.desc("Number of runs.").build());

		runOptions.addOption(Option.builder().longOpt("classPath").argName("c").required(true).hasArg()
				.desc("Class path name, usually \"solutions.exercise6.ScenarioImpl\".").build());

		runOptions.addOption(Option.builder().longOpt("reportPerRound").argName("m").required(true).hasArg().desc(
				"Number in which round of this run, score should be noticed. Every X rounds will be a readout.")
				.build());

		runOptions.addOption(Option.builder().longOpt("scenarios").argName("s").required(true).hasArgs().valueSeparator(',')
				.desc("Scenarios to be evaluated. It can be more than 1, written as like: \"/scenario/lummerland1.xml\",\"/scenario/lummerland2.xml\",\"...\",...")
				.build());

		Options testOptions = new Options();
		testOptions.addOption(Option.builder().longOpt("team").argName("t").required(true).hasArg()
				.desc("Team ID written as GxxTxx.").build());

		testOptions.addOption(Option.builder().longOpt("exercise").argName("e").required(true).hasArg()
				.desc("Exercise number 1-6 which is to be assessd.").build());

		testOptions.addOption(Option.builder().longOpt("grading-file").argName("g").required(true).hasArg()
				.desc("Absolute path to file containing grading per test case in format <test_case>=<points>. A test "
						+ "case corresponds to a @Test annotated method in a JUnit-TestCase")
				.build());

		Options testGUIOptions = new Options();
		testGUIOptions.addOption(Option.builder().longOpt("projectDIR").argName("p").required(true).hasArg()
				.desc("Absolute path to project directory.").build());
		testGUIOptions.addOption(Option.builder().longOpt("studentsDIR").argName("s").required(true).hasArg()
				.desc("Absolute path to directory of all student implementations.").build());

		testGUIOptions.addOption(Option.builder().longOpt("properties").argName("o").required(true).hasArg()
				.desc("Absolute path to directory of all property files.").build());

		testGUIOptions.addOption(Option.builder().longOpt("consoleMode").argName("c").required(false).hasArg()
				.desc("Boolean variable which forces consoleMode instead of eclipse mode").build());

		// Parse the program arguments
		DefaultParser parser = new DefaultParser();
		// Also serves as the help target if the first pass fails, so that help lists only the mode
		// flags.
		Options checkTestOrRun = new Options().addOptionGroup(testOrRunOrTestGUI);
		CommandLine line;
		try {
			// The third argument stops parsing at the first unrecognized token instead of failing,
			// so mode-specific options such as -team do not break this pass.
			line = parser.parse(checkTestOrRun, args, true);

			// Generate helping text
			if (line.hasOption("help")) {

				System.out.println(
						"Example for test without GUI:\n -test -exercise 1 -team G00T00 -grading-file C:\\Users\\exampleUser\\git\\sopra\\Lehrmaterial\\Uebungen\\AB1\\ab1_Punkte.properties\n");
				System.out.println(
						"Example for test with GUI:\n -testGUI -projectDIR C:\\Users\\exampleUser\\Workspace\\SoPra -studentsDIR C:\\users\\exampleUser\\Workspace\\StudentenImplementierungen -properties C:\\users\\exampleUser\\Workspace\\StudentenImplementierungen\\properties"
								+ "\n -consoleMode false\n");
				System.out.println(
						"Example for run:\n -run -runs 5 -classPath \"solutions.exercise6.ScenarioImpl\" -team \"G00T00\" -scenarios \"/scenario/lummerland.xml,/scenario/anotherLummerland.xml\" -totalRounds 1000 -reportPerRound 100\n");

				System.out.println(
						"[The order isn't important for any of the options. For example you could also write: -classPath \"solutions.exercise6.ScenarioImpl\" -runs 2 -...]");
				System.out.println(
						"[For the Run-Mode you don't have to use more than 1 scenario. You could also just write: -scenarios \"/scenario/lummerland.xml\"]");

				System.out.println(
						"\nATTENTION: If there is a space/blank in one of your paths, you have to write the path in quotation marks."
				+" E.g.: \"C:\\Users\\exampleUser\\git\\sopra\\Lehrmaterial\\Uebungen\\Arbeitsblat 1\\ab1_Punkte.properties\""
								);

			} else if (line.hasOption("test")) {
				// The mode flag must be added before reparsing, or the second parse would reject
				// the -test token that is still in args. Reassigning checkTestOrRun makes a later
				// parse error print this mode's options.
				checkTestOrRun = testOptions.addOption(test);
				line = parser.parse(testOptions, args);
				runTest(line);
			} else if (line.hasOption("testGUI")) {
				checkTestOrRun = testGUIOptions.addOption(testGUI);
				line = parser.parse(testGUIOptions, args);
				// Unlike the other branches, the second parse's result is handed to TestingGUI
				// together with this instance rather than handled here.
				new TestingGUI(this, line);

			} else if (line.hasOption("run")) {
				checkTestOrRun = runOptions.addOption(run);
				line = parser.parse(runOptions, args);
				runRun(line);

			} else {
				throw new ParseException("Couldn't detect one main argument.");
			}

		} catch (ParseException e) {
			System.out.println(e.getMessage() + "\n");
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp(" ", checkTestOrRun);
		}
	}

	private void runTest(CommandLine line) {

		int exerciseNumber;

		// The validator accepts only a single digit, so parseInt cannot fail here. Validation
		// failures raise IllegalArgumentException, which is not a ParseException and so leaves run
		// uncaught.
		exerciseNumber = Integer.parseInt(validateExerciseString(line.getOptionValue("exercise")));
		// A null file list is passed from the command-line path.
		runTest(validateTeamString(line.getOptionValue("team")), exerciseNumber,
				validatePropertyFilePath(line.getOptionValue("grading-file")), null);
	}

	/**
	 * The class loader is rebuilt at the start of each call and deleted in the finally block, so
	 * every call begins without one left over from an earlier call.
	 */
	public void runTest(String teamName, int exerciseNumber, String propertyFilePath, List<File> studentFiles) {
		try {
			// Initialize class loader
			ExerciseTestUtil.resetClassLoader(exerciseNumber, studentFiles, consoleMode);

			// Reload the exercises through the class loader if one is available
			if (ExerciseTestUtil.getClassLoader() != null) {
				this.exercises = ExerciseFactory.loadExercisesFromConfig(ExerciseTestUtil.getClassLoader());
			}

			// Only the first exercise whose number matches is used. If none matches, the
			// IllegalArgumentException is caught below and printed.
			Exercise exercise = exercises.stream().filter(e -> e.getExerciseNumber() == exerciseNumber).findFirst()
					.orElseThrow(() -> new IllegalArgumentException("Could not find exercise bundle."));
			List<Class<?>> junitTcs = exercise.getTestCases().stream().map(tc -> tc.getjUnitTestCase())
					.collect(Collectors.toList());

			JUnitCore runner = new JUnitCore();
			System.out.println("==================================================================================");
			System.out.println("==== Start execution of tests for exercise" + exerciseNumber + " of Team " + teamName);
			System.out.println("==================================================================================");
			// Filled by the listener in the order tests finish. The grading loop relies on this
			// order to attribute tests to their test classes.
			List<String> executedTests = new ArrayList<>();

			runner.addListener(new RunListener() {
				@Override
				public void testFinished(Description desc) {
					// The same class.method form is used to match failures and as the key looked
					// up in the grading file.
					String testId = desc.getClassName() + "." + desc.getMethodName();
					executedTests.add(testId);
				}

				@Override
				public void testFailure(Failure failure) throws Exception {
					System.out.println("==================== TEST RESULT =========================");
					System.out.println("Test " + failure.getTestHeader() + " FAILED");
					System.out.println(failure.getDescription());
					System.out.println(failure.getMessage());
					System.out.println();
					System.out.println("==================== StackTrace =========================");
					failure.getException().printStackTrace();
					System.out.println("=========================================================");
				}
			});
			// Runs all test classes of the exercise in one call, in the order returned by
			// getTestCases.
			Result res = runner.run(junitTcs.toArray(new Class<?>[junitTcs.size()]));
			List<Failure> failures = res.getFailures();
			System.out.println();
			System.out.println("==================== Start grading");
			System.out.println("=========================================================");
			System.out.println();
			System.out.println("Reading from property file: \"" + propertyFilePath + "\"");

			int exerciseIndex = 0;
			double currentPoints = 0;
			double overallPoints = 0;
			StringBuffer report = new StringBuffer();
			List<Double> partialPoints = new ArrayList<Double>();

			List<String> exerciseNames = exercise.getTestCases()
					.stream().map(tc -> tc.getjUnitTestCase().getName()).collect(Collectors.toList());
			// Groups results by test class without any lookup: when an id stops containing the
			// current class name, the running subtotal is closed and the index moves on. Example:
			// classes A and B with A.x passing for 2, A.y failing and B.z passing for 3 gives
			// partial points [2, 3] and a total of 5.
			for (String testId : executedTests) {
				if (!testId.contains(exerciseNames.get(exerciseIndex))) {
					partialPoints.add(currentPoints);
					exerciseIndex++;
					currentPoints = 0;
				}

				Optional<Failure> failure = failures.stream()
						.filter(f -> testId
								.equals(f.getDescription().getClassName() + "." + f.getDescription().getMethodName()))
						.findAny();
				if (failure.isPresent()) {
					report.append(testId + ";failed; 0;" + failure.get().getDescription() + "\n");
				} else {
					// Only passing tests read the grading file, so a failing test needs no entry.
					// A missing or unreadable entry raises PropertyReadException, which is caught
					// below.
					double points = Double.parseDouble(PropertyUtils.getProperty(propertyFilePath, testId));
					overallPoints += points;
					currentPoints += points;
					// The decimal point is replaced by a comma, so 1.5 is written as "1,5" while
					// semicolons separate the fields.
					report.append(testId + "; passed;" + new Double(points).toString().replace(".", ",") + "\n");
				}
			}
			// Closes the subtotal of the last class, which the loop never closes itself.
			partialPoints.add(currentPoints);

			System.out.println("==============================================");
			System.out.println("=============== CSV Report for " + teamName);
			System.out.println("==============================================");
			System.out.println(report.toString());

			// Each subtotal must pair with one test class name by index. This
			// IllegalStateException is not among the caught types and so leaves the method after
			// the finally block runs.
			if (exerciseNames.size() != partialPoints.size()) {
				throw new IllegalStateException("Some shit happened here...");
			}

			for (int i = 0; i < exerciseNames.size(); i++) {
				System.out.println(exerciseNames.get(i) + ": " + partialPoints.get(i));
			}
			System.out.println("\nTotal points: " + overallPoints);
		} catch (IllegalArgumentException e) {
			System.out.println("Illegal argument:" + e.getMessage());
			return;
		} catch (PropertyUtils.PropertyReadException e) {
			System.out.println("Could not read grading properties: " + e.getMessage());
			return;
		} finally {
			ExerciseTestUtil.deleteClassLoader();
		}
	}

	/**
	 * Validation errors thrown here are IllegalArgumentException, which this catch clause does not
	 * cover.
	 */
	private void runRun(CommandLine line) {
		try {

			int totalRounds = validateIntegerString(line.getOptionValue("totalRounds"));
			int runs = validateIntegerString(line.getOptionValue("runs"));
			int reportPerRound = validateIntegerString(line.getOptionValue("reportPerRound"));
			// Despite its name, this holds the sum of the per-run averages for one scenario and is
			// divided by runs only when reported.
			int totalAverageScore = 0;

			String[] scenarios = line.getOptionValues("scenarios");
			String classPath = line.getOptionValue("classPath");

			StringBuffer report = new StringBuffer();

			// One Game instance and one event bus are created here and passed to the engine of
			// every run of every scenario.
			Class<? extends Game> gameClass = ExerciseTestUtil.loadImplementation(classPath, Game.class);
			Game game = gameClass.newInstance();

			SopraEventBus eventBus = new SopraEventBus();

			// The round limit is set one higher than totalRounds to match the loop below, which
			// runs rounds 0 through totalRounds.
			GameConfig runConfig = new GameConfig(totalRounds + 1, Optional.empty(), 200L);

			report.append("Start of report\n\n");
			report.append("Runs: " + runs + "; Rounds: " + totalRounds + "; Report every " + reportPerRound
					+ " rounds;\n");
			report.append("Watched scenarios: " + getScenarioStrings(scenarios) + "\n");
			report.append("=========================================================================\n\n");

			for (String scenario : scenarios) {
				report.append("Start of scenario: \"" + scenario + "\"\n\n");
				// Reset for each scenario so that each scenario's average covers only its own
				// runs.
				totalAverageScore = 0;
				for (int run = 0; run < runs; run++) {
					report.append("Run " + (run + 1) + ":\n");

					// The scenario path is resolved relative to the location this class was loaded
					// from, not the working directory, and the scenario is reloaded fresh for each
					// run.
					File scenarioFile = new File(
							new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath()
									+ File.separatorChar + scenario);
					ScenarioImpl runScenario = (ScenarioImpl) ScenarioLoader.loadScenario(scenarioFile);

					GameEngine runEngine = new GameEngine(eventBus, runConfig, runScenario, game);
					// The scenario is initialized with the engine before the build phase starts.
					runScenario.initialize(runEngine);
					RunGameUtil.GameContext ctx = new RunGameUtil.GameContext(runEngine, eventBus, null, runScenario);
					ctx.getEngine().buildPhase();

					// totalRounds + 1 execution phases run, starting at round 0. With totalRounds
					// 1000 and reportPerRound 100, scores are reported at rounds 0, 100, …, 1000,
					// giving 11 lines.
					for (int round = 0; round < totalRounds + 1; round++) {
						ctx.getEngine().executionPhase(round);

						if (round % reportPerRound == 0) {
							report.append("Score in round " + round + ": "
									+ ctx.getScenario().getStatistics().getOverallScore() + "\n");
						}
					}
					// After the final round the engine is expected to have left the execution
					// phase; if it has not, the run aborts with an exception this method does not
					// catch.
					if (ctx.getEngine().isInExecutionPhase()) {
						throw new IllegalStateException("Game not finished, although it should be...?!?");
					}

					report.append("Game Over!\n\nEnd score: " + ctx.getScenario().getStatistics().getOverallScore()
							+ "\n");
					// The per-run average divides the end score by totalRounds, not by the
					// totalRounds + 1 phases actually executed.
					report.append("Average score in run " + (run + 1) + ": "
							+ ctx.getScenario().getStatistics().getOverallScore() / totalRounds + "\n\n");
					totalAverageScore += (ctx.getScenario().getStatistics().getOverallScore() / totalRounds);

				}
				report.append("=========================================================================\n");
				report.append(
						"Average scor of all runs (SCENARIO:" + scenario + "): " + totalAverageScore / runs + "\n");
				report.append("=========================================================================\n\n");
			}
			report.append("End of report\n\n");
			System.out.println(report);

		} catch (InstantiationException | IllegalAccessException | ScenarioLoadingException | URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each scenario is followed by "; ", including the last, so "a" and "b" give "a; b; ".
	 */
	private String getScenarioStrings(String[] scenarios) {
		String result = "";

		for (String scenario : scenarios) {
			result += scenario + "; ";
		}
		return result;
	}

	private String validatePropertyFilePath(String propertyFilePath) {
		// Only checks that the path exists; whether it can be read is found out later, when points
		// are looked up.
		if (new File(propertyFilePath).exists()) {
			return propertyFilePath;
		} else {
			throw new IllegalArgumentException("Cannot read grading property file. Check path and/or file.");
		}
	}

	private String validateTeamString(String team) {
		// Exactly G, two digits, T, two digits, for example G07T12; the whole string must match.
		if (team.matches("G\\d{2}T\\d{2}")) {
			return team;
		} else {
			throw new IllegalArgumentException("Expected G\\d{2}T\\d{2}.");
		}
	}

	private String validateExerciseString(String exercise) {
		// Exactly one digit from 0 to 6; values such as "06" or "7" are rejected.
		if (exercise.matches("[0-6]")) {
			return exercise;
		} else {
			throw new IllegalArgumentException("Illegal argument: Expected [0-6].");
		}
	}

	private int validateIntegerString(String rounds) {
		// Signs and zero are rejected, so negative values and 0 fail. Digit strings beyond
		// Integer.MAX_VALUE pass the pattern but make parseInt throw NumberFormatException.
		if (rounds.matches("0*[1-9]\\d*")) {
			return Integer.parseInt(rounds);
		} else {
			throw new IllegalArgumentException("Illegal argument: Expected integer value.");
		}
	}
}
