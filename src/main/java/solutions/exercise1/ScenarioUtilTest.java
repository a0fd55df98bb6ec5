/*
 * Calls the inherited sut on the inherited graph1 and checks only the size of each query's result.
 * It also checks that every query rejects null arguments with an IllegalArgumentException.
 */
package solutions.exercise1;

import org.junit.Assert;
import org.junit.Test;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise1.AbstractScenarioUtilTest;
import org.teldatix.api.model.PowerLineType;

/**
 * Tests a ScenarioUtil on the graph of scenario 1: 11 high, 4 medium and 3 low voltage lines,
 * 10 producers (5 of them controllable: coal, gas, hydro, nuclear) and 8 consumers (3 of them
 * controllable: the industrial parks).
 */
public class ScenarioUtilTest extends AbstractScenarioUtilTest implements ExerciseSubmission {

	@Test
	@Override
	public void testGetPowerLinesByType() {
		// Checks counts only: 11 + 4 + 3 = 18 lines over the three types.
		Assert.assertEquals("high voltage lines", 11, sut.getPowerLinesByType(graph1, PowerLineType.HIGH_VOLTAGE).size());
		Assert.assertEquals("medium voltage lines", 4, sut.getPowerLinesByType(graph1, PowerLineType.MEDIUM_VOLTAGE).size());
		Assert.assertEquals("low voltage lines", 3, sut.getPowerLinesByType(graph1, PowerLineType.LOW_VOLTAGE).size());
	}

	@Test
	@Override
	public void testGetPowerLinesByType_Parameters() {
		// Assert.fail throws an AssertionError, which the catch for IllegalArgumentException does
		// not take. The test therefore stops at the first case that is not rejected, with that
		// case's message.
		try {
			sut.getPowerLinesByType(graph1, null);
			Assert.fail("type null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
		try {
			sut.getPowerLinesByType(null, PowerLineType.HIGH_VOLTAGE);
			Assert.fail("graph null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
		try {
			// Both arguments null must be rejected too; ScenarioUtilImpl covers this with its
			// single combined check.
			sut.getPowerLinesByType(null, null);
			Assert.fail("graph and type null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	@Override
	public void testGetControllableProducers() {
		Assert.assertEquals("controllable producers", 5, sut.getControllableProducers(graph1).size());
	}

	/**
	 * JUnit passes this test only if the call throws an IllegalArgumentException; returning
	 * normally or throwing another exception fails it.
	 */
	@Test(expected = IllegalArgumentException.class)
	@Override
	public void testGetControllableProducers_Parameters() {
		sut.getControllableProducers(null);
	}

	@Test
	@Override
	public void testGetControllableConsumers() {
		Assert.assertEquals("controllable consumers", 3, sut.getControllableConsumers(graph1).size());
	}

	@Test(expected = IllegalArgumentException.class)
	@Override
	public void testGetControllableConsumers_Parameters() {
		sut.getControllableConsumers(null);
	}

	@Test
	@Override
	public void testGetProducers() {
		// Counts every producer, controllable or not, so this 10 includes the 5 from
		// testGetControllableProducers.
		Assert.assertEquals("producers", 10, sut.getProducers(graph1).size());
	}

	@Test(expected = IllegalArgumentException.class)
	@Override
	public void testGetProducers_Parameters() {
		sut.getProducers(null);
	}

	@Test
	@Override
	public void testGetConsumers() {
		// Likewise, the 8 consumers include the 3 controllable industrial parks.
		Assert.assertEquals("consumers", 8, sut.getConsumers(graph1).size());
	}

	@Test(expected = IllegalArgumentException.class)
	@Override
	public void testGetConsumers_Parameters() {
		sut.getConsumers(null);
	}
}
