/*
 * Runs a Game implementation, loaded by class name, through one build phase on several scenario
 * files and checks the outcome. The checks are which wind plants were built, how many power lines
 * became high voltage, and whether the overall score stays within the cost limit. Each helper
 * starts a fresh game through RunGameUtil.initGame with the instance made in setUp. It computes
 * its expected values from the scenario before calling buildPhase, because the build changes the
 * graph and the statistics it reads. Expected plant cells arrive as two (x, y) pairs, and the
 * expected line count comes from a greedy, cheapest-first selection under the same limit.
 */
package org.teldatix.internal.exercises.exercise5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.Game;
import org.teldatix.api.Scenario;
import org.teldatix.api.UpgradePowerLineCostCalculator;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.api.model.producer.WindPowerPlant;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.exercises.RunGameUtil;
import org.teldatix.internal.game.correct.CorrectConstructionCostCalculatorImpl;

/**
 * Tests the exercise5.FirstGame.java 
 *
 */
public class Test_A5_1_FirstGame {
    /**
     * Serves both as the budget for the greedy line selection and, negated, as the lowest overall
     * score accepted (for example -20000).
     */
    private static final int COST_LIMIT = 20000;
    /**
     * Resolved once per class in init and reused for every test; a fresh sut instance is created
     * from it before each test.
     */
    private static Class<? extends Game> sutClass;
    private Game sut;

    @BeforeClass
    public static void init() {
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise5.FirstGame", Game.class);
    }

    @Before
    public void setUp() throws InstantiationException, IllegalAccessException, CheatingException {
        // The submission checks run before instantiation, so a CheatingException fails setUp
        // before any game is played; newInstance then needs an accessible no-argument constructor.
        ExerciseTestUtil.testImplExerciseSubmission(sutClass);
        ExerciseTestUtil.testInternalPackage(sutClass);
        sut = sutClass.newInstance();
    }

    @Test
    public void testDeclaration() {
        Assert.assertTrue("Does not implement Game", Game.class.isAssignableFrom(sut.getClass()));
    }

    @Test
    public void testInvalidScenario() {
        // Passes only if initGame or buildPhase throws a RuntimeException; Assert.fail raises an
        // AssertionError, which is an Error and is not caught here, so a normal return fails the
        // test.
        try {
            loadScenario("/org/teldatix/internal/exercises/exercise5/a5_1_OnePlantLoc.xml");
            Assert.fail("Solution does not throw a RuntimeException on invalid scenario.");
        } catch (RuntimeException e) {
            // this is expected to happen!
        }
    }

    @Test
    public void testPlantsScenario1() {
        // Expected plant cells are (0,0) and (0,1); scenarios 2 and 3 expect (0,6) and (0,7).
        testPlantsParametrized(0, 0, 0, 1, "/org/teldatix/internal/exercises/exercise5/a5_1_scen1.xml");
    }

    @Test
    public void testPowerLinesScenario1() {
        testPowerLinesParametrized(0, 0, 0, 1, "/org/teldatix/internal/exercises/exercise5/a5_1_scen1.xml");
    }

    @Test
    public void testCostScenario1() {
        testCostParametrized("/org/teldatix/internal/exercises/exercise5/a5_1_scen1.xml");
    }

    @Test
    public void testPlantsScenario2() {
        testPlantsParametrized(0, 6, 0, 7, "/org/teldatix/internal/exercises/exercise5/a5_1_scen2.xml");
    }

    @Test
    public void testPowerLinesScenario2() {
        testPowerLinesParametrized(0, 6, 0, 7, "/org/teldatix/internal/exercises/exercise5/a5_1_scen2.xml");
    }

    @Test
    public void testCostScenario2() {
        testCostParametrized("/org/teldatix/internal/exercises/exercise5/a5_1_scen2.xml");
    }

    @Test
    public void testPlantsScenario3() {
        testPlantsParametrized(0, 6, 0, 7, "/org/teldatix/internal/exercises/exercise5/a5_1_scen3.xml");
    }

    @Test
    public void testPowerLinesScenario3() {
        testPowerLinesParametrized(0, 6, 0, 7, "/org/teldatix/internal/exercises/exercise5/a5_1_scen3.xml");
    }

    @Test
    public void testCostScenario3() {
        testCostParametrized("/org/teldatix/internal/exercises/exercise5/a5_1_scen3.xml");
    }

    private void testPlantsParametrized(final int exp_xP1, final int exp_yP1, final int exp_xP2, final int exp_yP2,
            String scenarioFile) {
        RunGameUtil.GameContext ctx = RunGameUtil.initGame(scenarioFile, 1, sut);
        Scenario scen = ctx.getScenario();

        ConstructionCostCalculator calc = new CorrectConstructionCostCalculatorImpl(scen);
        // The reference calculator prices both expected cells before the build runs, so it sees
        // the unbuilt playfield.
        double costForPlants = calc.calculateCost(scen.getPlayfield().getPlayfieldElement(exp_xP1, exp_yP1),
                ProducerType.WIND_POWER_PLANT)
                + calc.calculateCost(scen.getPlayfield().getPlayfieldElement(exp_xP2, exp_yP2),
                        ProducerType.WIND_POWER_PLANT);

        ctx.getEngine().buildPhase();

        // Build cost is recorded as a negative number, so a plant cost of 5000 must appear as
        // -5000; the comparison is exact double equality.
        Assert.assertThat("More cost for plants were spent than expected.",
                scen.getStatistics().getBuildPlantCost(), Matchers.equalTo(-costForPlants));

        // X and Y are matched independently, so any built location with x in {x1, x2} and y in
        // {y1, y2} counts; with x = 0 for both, as in every call here, that is exactly the two
        // expected cells.
        List<PlantLocation> ret = scen.getPlantLocations().stream()
                .filter(pl -> pl.getProducer().isPresent()
                        && (pl.getPlayfieldElement().getXPos() == exp_xP1
                                || pl.getPlayfieldElement().getXPos() == exp_xP2)
                        && (pl.getPlayfieldElement().getYPos() == exp_yP1
                                || pl.getPlayfieldElement().getYPos() == exp_yP2))
                .collect(Collectors.toList());

        Assert.assertThat("Not enough plants built", ret.size(), Matchers.equalTo(2));
        ret.forEach(pl -> Assert.assertThat("No wind plant has been built.",
                pl.getProducer().isPresent() && pl.getProducer().get() instanceof WindPowerPlant, Matchers.is(true)));
    }

    private void testPowerLinesParametrized(final int exp_xP1, final int exp_yP1, final int exp_xP2, final int exp_yP2,
            String scenarioFile) {
        RunGameUtil.GameContext ctx = RunGameUtil.initGame(scenarioFile, 1, sut);
        Scenario scen = ctx.getScenario();

        ConstructionCostCalculator calc = new CorrectConstructionCostCalculatorImpl(scen);
        double costForPlants = calc.calculateCost(scen.getPlayfield().getPlayfieldElement(exp_xP1, exp_yP1),
                ProducerType.WIND_POWER_PLANT)
                + calc.calculateCost(scen.getPlayfield().getPlayfieldElement(exp_xP2, exp_yP2),
                        ProducerType.WIND_POWER_PLANT);
        // Baseline count of lines that are already high voltage, taken before the build so only
        // new upgrades are measured.
        int noOfPowerLines = (int) scen.getGraph().getEdges().stream().filter(l -> l.getType() == PowerLineType.HIGH_VOLTAGE)
                .count();

        // The expected number of upgrades is computed before the build, and the plant cost counts
        // as already spent.
        List<PowerLine> lines = getBuildablePowerLine(scen, costForPlants);

        ctx.getEngine().buildPhase();

        Assert.assertThat("Not optimal number of power lines built.",
                (int) scen.getGraph().getEdges().stream().filter(l -> l.getType() == PowerLineType.HIGH_VOLTAGE)
                        .count(),
                Matchers.equalTo(lines.size() + noOfPowerLines));
    }

    private void testCostParametrized(String scenarioFile) {
        RunGameUtil.GameContext ctx = RunGameUtil.initGame(scenarioFile, 1, sut);
        Scenario scen = ctx.getScenario();

        ctx.getEngine().buildPhase();

        Assert.assertThat("Exceeded maximal allowed build cost of 20000",
                scen.getStatistics().getOverallScore(), Matchers.greaterThanOrEqualTo(new Double(-COST_LIMIT)));
    }

    /**
     * Collects every non-high-voltage line, sorts them by upgrade cost and takes them cheapest
     * first while the running total, starting at alreadyBuiltCost, stays at or below COST_LIMIT.
     * For example, with 15000 already spent and costs 2000, 2500 and 3000, the totals are 17000
     * (kept), 19500 (kept) and 22500 (stop), so two lines are returned. Because the list is
     * ascending, stopping at the first overrun loses no cheaper line.
     */
    private List<PowerLine> getBuildablePowerLine(final Scenario scenario, final double alreadyBuiltCost) {
        final UpgradePowerLineCostCalculator calc = scenario.getCostCalculatorFactory()
                .createUpgradePowerLineCostCalculator();

        List<PowerLine> lines = new ArrayList<>();
        for (PowerLine line : scenario.getGraph().getEdges()) {
            if (line.getType() != PowerLineType.HIGH_VOLTAGE) {
                lines.add(line);
            }
        }

        Collections.sort(lines, new Comparator<PowerLine>() {
            @Override
            public int compare(PowerLine o1, PowerLine o2) {
                // Upgrade cost is recomputed on every comparison rather than cached.
                double cost1 = calc.calculateCost(o1, scenario.getPlayfield(), PowerLineType.HIGH_VOLTAGE);
                double cost2 = calc.calculateCost(o2, scenario.getPlayfield(), PowerLineType.HIGH_VOLTAGE);
                return Double.compare(cost1, cost2);
            }
        });

        List<PowerLine> ret = new ArrayList<>();

        double currentCost = alreadyBuiltCost;
        for (PowerLine l : lines) {
            double estimatedCost = calc.calculateCost(l, scenario.getPlayfield(), PowerLineType.HIGH_VOLTAGE);
            currentCost += estimatedCost;
            if (currentCost <= COST_LIMIT) {
                ret.add(l);
            } else {
                break;
            }
        }

        return ret;
    }

    /**
     * Also runs the build phase, so an invalid scenario may surface its exception while loading or
     * while building.
     */
    private Scenario loadScenario(final String scenarioPath) {
        RunGameUtil.GameContext ctx = RunGameUtil.initGame(scenarioPath, 1, sut);
        ctx.getEngine().buildPhase();
        return ctx.getScenario();
    }
}
