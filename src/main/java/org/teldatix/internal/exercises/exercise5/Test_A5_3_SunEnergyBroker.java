package org.teldatix.internal.exercises.exercise5;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.exercise5.AbstractSunEnergyBroker;
import org.teldatix.api.model.consumer.IndustrialPark;
import org.teldatix.api.model.producer.SolarPowerPlant;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.exercises.RunGameUtil;
import org.teldatix.internal.game.GameEngine;

import solutions.exercise5.SunEnergyBroker;

/**
 * Automated test cases for exercise A5.3.
 *
 */
public class Test_A5_3_SunEnergyBroker {

	private Logger logger = LogManager.getLogger();

	// ============================== TEST SUT INITIALIZATION
	// =================================

	/**
	 * class of the system under test
	 */
	private static Class<? extends AbstractSunEnergyBroker> sutClass;

	/**
	 * Load the implementation class.
	 */
	@BeforeClass
	public static void init() {
		// Looks the class up by name and requires it to extend AbstractSunEnergyBroker; the static
		// field is shared by every test in this class.
		sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise5.SunEnergyBroker",
				AbstractSunEnergyBroker.class);
	}

	/**
	 * Make sure that the submitted source code is in the correct folder.
	 *
	 * @throws CheatingException
	 *             if the submitted SUT is not valid
	 */
	@Before
	public void setUp() throws CheatingException {
		// Runs before each test, so a CheatingException from either check fails every test, not
		// just one.
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		ExerciseTestUtil.testInternalPackage(sutClass);
	}

	// ============================== BEGIN TESTS =================================

	/**
	 * Test the declaration of the class name.
	 *
	 */
	@Test
	public void testClassDeclaration() {
		Assert.assertThat("non Final and non abstract class",
				!Modifier.isFinal(sutClass.getModifiers()) && !Modifier.isAbstract(sutClass.getModifiers()),
				Matchers.is(true));
	}

	/**
	 * Tests the declaration of the SUT's constructor.
	 *
	 * @throws NoSuchMethodException
	 *             if no public constructor with no parameters is found
	 * @throws SecurityException
	 *             if access to the constructor is denied
	 */
	@Test
	public void testConstructor() throws NoSuchMethodException, SecurityException {
		Assert.assertThat("Expected a public constructor without parameters.",
				sutClass.getConstructor(),
				Matchers.is(Matchers.notNullValue()));
		// Together with the previous check, the class must expose exactly one public constructor,
		// and that constructor takes no arguments.
		Assert.assertEquals("Expected exactly one public constructor without parameters.", 1,
				sutClass.getConstructors().length);
	}

	/**
	 * Runs test scenario 1 from A5.2 and checks that the industrial parks are fully supplied
	 * and at least half of the provided energy is consumed.
	 */
	@Test
	public void testScenario1() {
		testScenarioParametrized("/org/teldatix/internal/exercises/exercise5/a5_2_scen1.xml");
	}

	/**
	 * Runs test scenario 2 from A5.2 and checks that the industrial parks are fully supplied
	 * and at least half of the provided energy is consumed.
	 */
	@Test
	public void testScenario2() {
		testScenarioParametrized("/org/teldatix/internal/exercises/exercise5/a5_2_scen2.xml");
	}

	private void testScenarioParametrized(String scenarioFile) {
		RunGameUtil.GameContext ctx = RunGameUtil.initGame(scenarioFile, 80, new SunEnergyBroker());
		GameEngine engine = ctx.getEngine();
		Scenario scenario = ctx.getScenario();
		List<IndustrialPark> indParks = scenario.getGraph().getNodes().stream().filter(n -> n instanceof IndustrialPark)
				.map(n -> (IndustrialPark) n).collect(Collectors.toList());
		List<SolarPowerPlant> solars = scenario.getGraph().getNodes().stream()
				.filter(n -> n instanceof SolarPowerPlant).map(n -> (SolarPowerPlant) n)
				.collect(Collectors.toList());


		// Rounds are driven one at a time through executionPhase, so the assertions below see the
		// state after each single round.
		for (int round = 0; round < ctx.getConfig().getTotalNumberOfRounds(); round++) {
			engine.executionPhase(round);
			// These sums only feed the debug log; the assertions use per-park values and the
			// statistics.
			int reqLevel = indParks.stream().mapToInt(n -> n.getRequiredPower()).sum();
			int provLevel = solars.stream().mapToInt(n -> n.getProvidedPower()).sum();
			logger.debug("Required energy: " + reqLevel + " --- Provided energy: " + provLevel);
			for (IndustrialPark indPark : indParks) {
				// Required minus delivered must be exactly 0, so a surplus fails just like a
				// shortfall.
				Assert.assertThat("Not enough energy provided in round " + round + " to " + indPark.getName(),
						indPark.getRequiredPower() - indPark.getEnergyLevel(), Matchers.equalTo(0));
			}
			logger.debug("Consumed last round: " + scenario.getStatistics().getEnergyConsumedLastRound()
					+ " - provided last round: " + provLevel);
			// Consumption must reach half the solar supply, e.g. 120 provided needs at least 60
			// consumed; boxed to Double to compare against the double bound.
			Assert.assertThat("Not at least 50% of provided energy was consumed.", new Double(scenario.getStatistics().getEnergyConsumedLastRound()), Matchers.greaterThanOrEqualTo(0.5*provLevel));
		}
	}


}
