package org.teldatix.api;

/**
 * A game that takes a scenario and executes either its build phase or one of
 * its execution phases.
 */
public interface Game {

	/**
	 * Executes the building phase of a scenario.
	 * 
	 * @param scenario
	 *            Represents the scenario to execute the building phase in.
	 */
	void buildPhase(Scenario scenario);

	/**
	 * Executes a certain round(phase) in a given scenario
	 * 
	 * @param scenario
	 *            the scenario that is handled
	 * @param round
	 *            the (execution) phase that is executed
	 */
	void executionPhase(Scenario scenario, int round);

}
