/*
 * Base fixture for ScenarioUtil tests. Before each test it puts a new CorrectScenarioUtil in sut
 * and the graph of a newly built Scenario1 in graph1. It declares two abstract tests per query: a
 * plain case and a _Parameters case.
 */
package org.teldatix.api.exercises.exercise1;

import org.junit.Before;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.exercises.exercise1.CorrectScenarioUtil;
import org.teldatix.internal.exercises.exercise1.Scenario1;

public abstract class AbstractScenarioUtilTest {

	protected Graph<EnergyNode, PowerLine> graph1;

	protected ScenarioUtil sut;

	@Before
	public void _setup() throws ScenarioLoadingException {
		sut = new CorrectScenarioUtil();
		graph1 = new Scenario1().get().getGraph();
	}

	public abstract void testGetPowerLinesByType();

	public abstract void testGetPowerLinesByType_Parameters();

	public abstract void testGetControllableProducers();

	public abstract void testGetControllableProducers_Parameters();

	public abstract void testGetControllableConsumers();

	public abstract void testGetControllableConsumers_Parameters();

	public abstract void testGetProducers();

	public abstract void testGetProducers_Parameters();

	public abstract void testGetConsumers();

	public abstract void testGetConsumers_Parameters();

}
