package org.teldatix.api.exercises.exercise5;

import org.teldatix.api.Game;
import org.teldatix.api.Scenario;

/**
 * A game that builds nothing and only adjusts the network in the execution phase, so that the
 * solar power produced is used.
 */
public abstract class AbstractSunEnergyBroker implements Game {

	@Override
	public void buildPhase(Scenario scenario) {
	}

	@Override
	public abstract void executionPhase(Scenario scenario, int round);
}
