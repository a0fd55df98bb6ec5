package org.teldatix.internal.exercises.exercise1;

import org.teldatix.api.Scenario;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;

/**
 * Simulation scenario loader for the scenario1.xml in exercise1. <br>
 * Use {@link #get()} to retrieve the scenario object.
 */
public final class Scenario1 {

	/**
	 * Set once in the constructor, so every call to get() returns the same Scenario.
	 */
	private final Scenario scenario1;

	/**
	 * Loads the scenario1 using {@link ScenarioLoader} and initializes {@link #scenario1}.
	 *
	 * @throws ScenarioLoadingException
	 *             if accessing files does not work.
	 */
	public Scenario1() throws ScenarioLoadingException {
		// A ScenarioLoadingException from loading propagates, and then no instance is created.
		super();
		// Loads the scenario1
		this.scenario1 = ScenarioLoader.loadScenario1();
	}

	/**
	 * Returns the scenario.
	 *
	 * @return Loaded {@code Scenario1}.
	 */
	public Scenario get() {
		return scenario1;
	}
}
