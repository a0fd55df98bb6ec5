package org.teldatix.internal.exercises.exercise2;

import java.lang.reflect.InvocationTargetException;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;
import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.exercises.exercise1.Scenario1;
import org.teldatix.internal.game.config.EnergyNodeConfigFromCSV;
import org.teldatix.internal.game.config.MultiplicatorConfigFromCSV;
import org.teldatix.internal.game.config.MultiplicatorConfigImpl;
import org.teldatix.internal.model.ScenarioImpl;

/**
 * tests the implementation of the ConstructionCostCalculator.
 *
 */
public class Test_A2_1_ConstructionCostCalculator {

  private static Class<? extends ConstructionCostCalculator> sutClass;
  private ConstructionCostCalculator sut;
  /**
   * JUnit creates a new test instance for each test, so both configs are read again for every
   * test.
   */
  private MultiplicatorConfigImpl correctMultiplicator = MultiplicatorConfigFromCSV.readConfig();
  private EnergyNodeConfig energyConfig = EnergyNodeConfigFromCSV.readConfig(true);

  /**
   * initialize test environment.
   */
  @BeforeClass
  public static void init() {
    sutClass = ExerciseTestUtil.loadImplementation(
            "solutions.exercise2.ConstructionCostCalculatorImpl", ConstructionCostCalculator.class);
  }

  /**
   * initialize test environment.
   *
   * @throws InstantiationException    Should be thrown from the test method
   * @throws IllegalAccessException    Should be thrown from the test method
   * @throws IllegalArgumentException  Should be thrown from the test method
   * @throws InvocationTargetException Should be thrown from the test method
   * @throws NoSuchMethodException     Should be thrown from the test method
   * @throws SecurityException         Should be thrown from the test method
   * @throws ScenarioLoadingException  If Scenario could not be loaded
   * @throws CheatingException         If cheating actions were detected in sutClass
   */
  @Before
  public void setUp() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
          InvocationTargetException, NoSuchMethodException, SecurityException, ScenarioLoadingException, CheatingException {
    ExerciseTestUtil.testImplExerciseSubmission(sutClass);
    ExerciseTestUtil.testInternalPackage(sutClass);
    ExerciseTestUtil.testForPublicConstructors(sutClass, 1);
    // The implementation must take a Scenario in its constructor. The scenario's cost calculation
    // is switched off before it is passed in.
    sut = sutClass.getConstructor(Scenario.class).newInstance(switchConstrCostCalcOFF( new Scenario1().get()));
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForBioGasFiredPowerPlant() {
    testProducerType(ProducerType.BIOGAS_FIRED_POWER_PLANT);
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForCoalFiredPowerPlant() {
    testProducerType(ProducerType.COALFIRED_POWER_PLANT);
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForGasFiredPowerPlant() {
    testProducerType(ProducerType.GASFIRED_POWER_PLANT);
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForHydroPowerPlant() {
    testProducerType(ProducerType.HYDRO_POWER_PLANT);
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForNuclearPowerPlant() {
    testProducerType(ProducerType.NUCLEAR_POWER_PLANT);
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForSolarPowerPlant() {
    testProducerType(ProducerType.SOLAR_POWER_PLANT);
  }

  /**
   * Tests the method calculateCost in ConstructionCostCalculator.
   */
  @Test
  public void testCalculateCostForWindPowerPlant() {
    testProducerType(ProducerType.WIND_POWER_PLANT);
  }

  /**
   * Tests if invalid parameters are recognized.
   */
  @Test
  public void invalidParameters() {
    // Only a NullPointerException fails the test. Returning normally or throwing
    // IllegalArgumentException both pass, and any other exception ends the test as an error.
    try {
      sut.calculateCost(null, ProducerType.BIOGAS_FIRED_POWER_PLANT);
    } catch (NullPointerException e) {
      Assert.fail("Playfieldelement(Location) was null but wrong parameter was not detected.");
    } catch (IllegalArgumentException e) {
      ;
    }

    try {
      sut.calculateCost(Mockito.mock(PlayfieldElement.class), null);
    } catch (NullPointerException e) {
      Assert.fail("Producertype was null but wrong parameter was not detected.");
    } catch (IllegalArgumentException e) {
      ;
    }
  }

  /**
   * The helper is called once for each of the five element types. Pairs without a multiplicator
   * are skipped inside it.
   */
  private void testProducerType(final ProducerType prodType) {
    testProducerType(prodType, PlayfieldElement.ElementType.BEACH);
    testProducerType(prodType, PlayfieldElement.ElementType.GRASSLAND);
    testProducerType(prodType, PlayfieldElement.ElementType.MOUNTAIN);
    testProducerType(prodType, PlayfieldElement.ElementType.RIVER);
    testProducerType(prodType, PlayfieldElement.ElementType.SEA);
  }

  private void testProducerType(final ProducerType prodType, final PlayfieldElement.ElementType elementType) {
    // When no multiplicator is configured for the pair, nothing is asserted, so any result from
    // the implementation is accepted there.
    if (this.correctMultiplicator.getMultiplicator(prodType, elementType) != null) {
      // The expected cost is factor times basic cost; for example, a factor of 1.5 with a basic
      // cost of 1000 gives 1500.0. The comparison below uses exact double equality with no
      // tolerance.
      double expected = this.correctMultiplicator.getMultiplicator(prodType, elementType).getFactor() * this.energyConfig
              .getBasicConstructionCost(prodType);
      // Only getElementType is stubbed; every other getter on the mock returns Mockito's default
      // value.
      PlayfieldElement locMocked = Mockito.mock(PlayfieldElement.class);
      Mockito.when(locMocked.getElementType()).thenReturn(elementType);

      Assert.assertThat("Cost calculation wrong for " + prodType + " * " + elementType,
              sut.calculateCost(locMocked, prodType),
              Matchers.is(expected));
    }
  }

  /**
   * The cast requires the scenario to be a ScenarioImpl, otherwise a ClassCastException is thrown.
   * The same object is changed in place and returned.
   */
  private Scenario switchConstrCostCalcOFF(final Scenario scenario) {
    ((ScenarioImpl) scenario).setCostCalc(false);
    return scenario;
  }
}
