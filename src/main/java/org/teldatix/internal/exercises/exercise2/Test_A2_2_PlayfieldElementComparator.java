package org.teldatix.internal.exercises.exercise2;

import static org.hamcrest.Matchers.anyOf;
import static org.hamcrest.Matchers.instanceOf;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.notNullValue;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;
import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.CostCalculatorFactory;
import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PlayfieldElement.ElementType;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.exercises.exercise1.Scenario1;
import org.teldatix.internal.game.config.EnergyNodeConfigFromCSV;
import org.teldatix.internal.game.config.MultiplicatorConfigFromCSV;
import org.teldatix.internal.game.config.MultiplicatorConfigImpl;

/**
 * Test class for {@code PlayfieldElementComparator}.
 * 
 */
public class Test_A2_2_PlayfieldElementComparator {

    /** The class of the SuT. */
    private static Class<? extends Comparator> sutClass;

    /** The SuT. */
    private Comparator<PlayfieldElement> sut;

    /** The reference configuration for the energy nodes. */
    private EnergyNodeConfig nodeConfig = EnergyNodeConfigFromCSV.readConfig(true);

    /** The multiplicator configuration. */
    private MultiplicatorConfigImpl multiplicatorConfig = MultiplicatorConfigFromCSV.readConfig();

    /**
     * Init method.
     */
    @BeforeClass
    public static void init() {
        // The implementation is looked up by this fully qualified name and typed as raw
        // Comparator; the field is static, so every test in the class shares the loaded class.
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise2.PlayfieldElementComparator",
                Comparator.class);
    }

    /**
     * Test setup.
     * 
     * @throws CheatingException
     *             Thrown if ExerciseTestUtil detects bad usage of packages.
     * @throws IllegalAccessException
     *             is not thrown.
     */
    @Before
    public void setUp() throws CheatingException, IllegalAccessException {

        // These checks run before every test, so a CheatingException here fails that test before
        // any constructor of the submission is invoked.
        ExerciseTestUtil.testImplExerciseSubmission(sutClass);

        ExerciseTestUtil.testInternalPackage(sutClass);

        // verify public constructor count
        ExerciseTestUtil.testForPublicConstructors(sutClass, 1);
        // verify public constructor parameters
        checkConstructorParameters();
    }

    /**
     * Verify that the required public Constructor {@code PlayfieldElementComparator(ProducerType, Scenario)}
     * exists.
     */
    private void checkConstructorParameters() {

        // Exactly one public constructor is allowed, and it must take ProducerType then Scenario,
        // in that order.
        List<List<Class<? extends Object>>> constructorArguments = new ArrayList<>();
        constructorArguments.add(Arrays.asList(ProducerType.class, Scenario.class));
        ExerciseTestUtil.checkConstructorsParameters(sutClass, constructorArguments);
    }

    /**
     * Testing the constructor.
     *
     * @throws InstantiationException Should not be thrown.
     *         If expected method throws an exception
     * @throws IllegalAccessException Should not be thrown.
     *         If expected method is not visible
     * @throws IllegalArgumentException If expected method has wrong parameters
     * @throws NoSuchMethodException If expected method is missing
     * @throws SecurityException If class could not be loaded fully 
     * @throws ScenarioLoadingException Should not be thrown.
     * @throws InvocationTargetException 
     *             Thrown if the target throws an exception
     */
    @Test
    public void testConstructor() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
        NoSuchMethodException, SecurityException, ScenarioLoadingException, InvocationTargetException {

        // getConstructor throws NoSuchMethodException when the constructor is absent, so a missing
        // constructor ends the test with that exception before the matcher runs.
        assertThat("Has no public constructor with parameter(ProducerType, Scenario)",
                sutClass.getConstructor(ProducerType.class, Scenario.class), is(notNullValue()));
        try {
            // Null for ProducerType must be rejected even with a real scenario. fail throws
            // AssertionError, which the catch below does not intercept.
            sutClass.getConstructor(ProducerType.class, Scenario.class)
                    .newInstance(null, new Scenario1().get());
            fail("Constructor accepts null for ProducerType.");
        } catch (InvocationTargetException e) {
            // newInstance wraps whatever the constructor throws in InvocationTargetException, so
            // the target is unwrapped; either exception type is accepted here, unlike the
            // Quicksort constructor test.
            assertThat("Throws Exception but neiter NullPointerException nor IllegalArgumentException",
                    e.getTargetException(),
                    anyOf(instanceOf(IllegalArgumentException.class), instanceOf(NullPointerException.class)));
        }
        try {
            sutClass.getConstructor(ProducerType.class, Scenario.class)
                    .newInstance(ProducerType.BIOGAS_FIRED_POWER_PLANT, null);
            fail("Constructor accepts null for Scenario.");
        } catch (InvocationTargetException e) {
            assertThat("Throws Exception but neiter NullPointerException nor IllegalArgumentException",
                    e.getTargetException(),
                    anyOf(instanceOf(IllegalArgumentException.class), instanceOf(NullPointerException.class)));
        }
        // create a mocked Scenario
        Scenario mockScenario = createMock();

        // test for all ProducerTypes
        for (ProducerType prod : ProducerType.values()) {
            // Uses the mock so that every ProducerType can be instantiated without a loaded
            // scenario, including types that Scenario1 may not exercise.
            assertThat("Cannot instantiate Comparator with " + prod.getValue(),
                    sutClass.getConstructor(ProducerType.class, Scenario.class)
                            .newInstance(prod, mockScenario),
                    is(notNullValue()));
        }
    }

    /**
     * Returns a mock with a ConstructionCostCalculator.
     * 
     * @return A mock-Scenario.
     */
    private Scenario createMock() {
        // Stubs the chain Scenario, CostCalculatorFactory, ConstructionCostCalculator so that a
        // constructor fetching a calculator gets a non-null one; any other Scenario method returns
        // Mockito's default of null, 0 or empty.
        Scenario result = Mockito.mock(Scenario.class);
        CostCalculatorFactory mockCostFct = Mockito.mock(CostCalculatorFactory.class);
        Mockito.when(result.getCostCalculatorFactory()).thenReturn(mockCostFct);
        Mockito.when(mockCostFct.createConstructionCostCalculator())
        .thenReturn(Mockito.mock(ConstructionCostCalculator.class));
        return result;
    }

    /**
     * Test of method {@code PlayfieldElementComparator#compare(PlayfieldElement, PlayfieldElement)}. <br>
     * It tests for each combination of
     * {@link ProducerType} and {@link ElementType} the method compare.
     * 
     * @throws InstantiationException Should not be thrown. Test will fail.
     *         If expected method throws an exception
     * @throws IllegalAccessException Should not be thrown. Test will fail.
     *         If expected method is not visible
     * @throws IllegalArgumentException Should not be thrown. Test will fail.
     *         If expected method has wrong parameters
     * @throws InvocationTargetException Should not be thrown. Test will fail.
     *         If the target throws an exception
     * @throws NoSuchMethodException Should not be thrown. Test will fail.
     *         If expected method is missing
     * @throws SecurityException Should not be thrown. Test will fail.
     *         If class could not be loaded fully 
     * @throws ScenarioLoadingException 
     *             Should not be thrown. Test will fail.
     */
    @Test
    public void testCompare() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
    InvocationTargetException, NoSuchMethodException, SecurityException, ScenarioLoadingException {
        // Test all ProducerType (for comparison between all Terrains)
        for (ProducerType type : ProducerType.values()) {
            // test compareTo for the specific ProducerType
            testProducerType(type);
        }
    }

    /**
     * Test of method {@code PlayfieldElementComparator#compare(PlayfieldElement, PlayfieldElement)} in case of parameter null. <br>
     * It tests, if the method throws a {@link NullPointerException}.
     * 
     * @throws InstantiationException Should not be thrown. Test will fail.
     *         If expected method throws an exception
     * @throws IllegalAccessException Should not be thrown. Test will fail.
     *         If expected method is not visible
     * @throws IllegalArgumentException Should not be thrown. Test will fail.
     *         If expected method has wrong parameters
     * @throws InvocationTargetException Should not be thrown. Test will fail.
     *         If the target throws an exception
     * @throws NoSuchMethodException Should not be thrown. Test will fail.
     *         If expected method is missing
     * @throws SecurityException Should not be thrown. Test will fail.
     *         If class could not be loaded fully 
     * @throws ScenarioLoadingException Should not be thrown. 
     */
    @Test
    public void testCompare_Parameters() throws InstantiationException, IllegalAccessException,
    IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException,
    ScenarioLoadingException {
        // Unchecked cast: the loaded class is only known to implement raw Comparator.
        sut = (Comparator<PlayfieldElement>) sutClass.getConstructor(ProducerType.class, Scenario.class)
                .newInstance(ProducerType.BIOGAS_FIRED_POWER_PLANT, new Scenario1().get());

        try {
            // fail throws AssertionError, an Error rather than an Exception, so it passes through
            // the catch (Exception) blocks below and fails the test.
            sut.compare(null, Mockito.mock(PlayfieldElement.class));
            fail("Expected a NullPointerException.");
        } catch (Exception e) {
            // Only a NullPointerException passes; any other exception fails the test.
            if (!(e instanceof NullPointerException)) {
                fail("Expected a NullPointerException but was " + e);
            }
        }
        try {
            sut.compare(Mockito.mock(PlayfieldElement.class), null);
            fail("Expected a NullPointerException.");
        } catch (Exception e) {
            if (!(e instanceof NullPointerException)) {
                fail("Expected a NullPointerException but was " + e);
            }
        }
    }

    /**
     * Tests the {@link Comparator} for the passed type of Producer.
     * 
     * @param prodType
     *            The ProducerType for which the {@link Comparator} shall be tested.
     * @throws InstantiationException Should not be thrown.
     *         If expected method throws an exception
     * @throws IllegalAccessException Should not be thrown.
     *         If expected method is not visible
     * @throws IllegalArgumentException If expected method has wrong parameters
     * @throws InvocationTargetException Should not be thrown.
     *         If the target throws an exception
     * @throws NoSuchMethodException Should not be thrown.
     *         If expected method is missing
     * @throws SecurityException Should not be thrown.
     *         If class could not be loaded fully 
     * @throws ScenarioLoadingException Should not be thrown.
     */
    @SuppressWarnings("unchecked")
    private void testProducerType(final ProducerType prodType) throws InstantiationException, IllegalAccessException,
    IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException,
    ScenarioLoadingException {
        // test passed ProducerType vs. every ElementType

        // Beach vs. all
        testProducerType(prodType, ElementType.BEACH, ElementType.BEACH);
        // Each unordered pair of terrains is listed once; the three-argument overload checks both
        // argument orders, so the reversed pairs are not repeated.
        testProducerType(prodType, ElementType.BEACH, ElementType.MOUNTAIN);
        testProducerType(prodType, ElementType.BEACH, ElementType.GRASSLAND);
        testProducerType(prodType, ElementType.BEACH, ElementType.RIVER);
        testProducerType(prodType, ElementType.BEACH, ElementType.SEA);
        // Mountain vs. all (except Beach)
        testProducerType(prodType, ElementType.MOUNTAIN, ElementType.MOUNTAIN);
        testProducerType(prodType, ElementType.MOUNTAIN, ElementType.GRASSLAND);
        testProducerType(prodType, ElementType.MOUNTAIN, ElementType.RIVER);
        testProducerType(prodType, ElementType.MOUNTAIN, ElementType.SEA);
        // ... Grassland
        testProducerType(prodType, ElementType.GRASSLAND, ElementType.GRASSLAND);
        testProducerType(prodType, ElementType.GRASSLAND, ElementType.RIVER);
        testProducerType(prodType, ElementType.GRASSLAND, ElementType.SEA);
        // River vs. River and Sea
        testProducerType(prodType, ElementType.RIVER, ElementType.RIVER);
        testProducerType(prodType, ElementType.RIVER, ElementType.SEA);
        // Sea vs. Sea
        testProducerType(prodType, ElementType.SEA, ElementType.SEA);
    }

    /**
     * Tests the method {@code PlayfieldElementComparator#compare(PlayfieldElement, PlayfieldElement)}
     * for the passed {@link ProducerType} and
     * the passed element types using a {@link Mockito} mock of {@link PlayfieldElement}.
     * 
     * @param prodType
     *            The ProducerType.
     * @param eType1
     *            The Terrain type (as ElementType).
     * @param eType2
     *            The Terrain type (as ElementType).
     * @throws InstantiationException Should not be thrown.
     *         If expected method throws an exception
     * @throws IllegalAccessException Should not be thrown.
     *         If expected method is not visible
     * @throws IllegalArgumentException If expected method has wrong parameters
     * @throws InvocationTargetException Should not be thrown.
     *         If the target throws an exception
     * @throws NoSuchMethodException Should not be thrown.
     *         If expected method is missing
     * @throws SecurityException Should not be thrown.
     *         If class could not be loaded fully 
     * @throws ScenarioLoadingException Should not be thrown.
     */
    @SuppressWarnings("unchecked")
    private void testProducerType(final ProducerType prodType, final ElementType eType1, final ElementType eType2)
            throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            NoSuchMethodException, SecurityException, ScenarioLoadingException {
        // if either element type has no Multiplicator for the ProducerType -> done
        if (!(multiplicatorConfig.getMultiplicator(prodType, eType1) == null) && !(multiplicatorConfig.getMultiplicator(prodType, eType2) == null)) {
            // Reached only when both terrains have a multiplicator for prodType; pairs with a
            // missing one are skipped. The comparator is built from the real Scenario1, while the
            // expected values come from the CSV configs read when this test instance was created.
            sut = (Comparator<PlayfieldElement>) sutClass
                    .getConstructor(ProducerType.class, Scenario.class).newInstance(prodType, new Scenario1().get());
            double basicConstructionCost = nodeConfig.getBasicConstructionCost(prodType);
            // Expected cost is factor times basic cost, truncated toward zero by the int cast. For
            // example, factor 1.5 with basic cost 999.0 gives 1498.5, stored as 1498; products
            // that differ by less than one can therefore compare as equal.
            int val1 = (int) (multiplicatorConfig.getMultiplicator(prodType, eType1).getFactor() * basicConstructionCost);
            int val2 = (int) (multiplicatorConfig.getMultiplicator(prodType, eType2).getFactor() * basicConstructionCost);
            // Mock PlayfieldElements with the given element types
            PlayfieldElement o1 = Mockito.mock(PlayfieldElement.class);
            // Only getElementType is stubbed; every other call on these mocks returns Mockito's
            // default, so the comparison can rely on the element type alone.
            Mockito.when(o1.getElementType()).thenReturn(eType1);
            PlayfieldElement o2 = Mockito.mock(PlayfieldElement.class);
            Mockito.when(o2.getElementType()).thenReturn(eType2);
            // The expectation is the negated Integer.compare, so the higher cost sorts first: val1
            // = 1500 and val2 = 1000 expect -1. The matcher checks equality, so the comparator
            // must return exactly the values Integer.compare produces, -1, 0 or 1, not any
            // negative or positive number.
            assertThat("Not expected result for comparison of " + eType1 + " with " + eType2 + " for " + prodType,
                    sut.compare(o1, o2), is(-Integer.compare(val1, val2)));
            // Swapped arguments must give the opposite sign, and 0 in both orders when the
            // truncated costs are equal.
            assertThat("Not expected result for comparison of " + eType2 + " with " + eType1 + " for " + prodType,
                    sut.compare(o2, o1), is(-Integer.compare(val2, val1)));
        }
    }
}
