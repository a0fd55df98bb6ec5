package org.teldatix.api;

import java.util.Collection;

import org.teldatix.api.command.CommandFactory;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PowerLine;

/**
 * A scenario: the playfield, the energy network on it, the plant locations and
 * the configurations that the game is played with.
 */
public interface Scenario {

	Graph<EnergyNode, PowerLine> getGraph();

	Playfield getPlayfield();

	Collection<PlantLocation> getPlantLocations();

	Statistics getStatistics();

	CostCalculatorFactory getCostCalculatorFactory();

	/**
	 * Returns the factory for the commands a {@link Game} issues in this
	 * scenario.
	 * 
	 * @return CommandFactory, the factory bound to the running game
	 */
	CommandFactory getCommandFactory();

	EnergyNodeConfig getEnergyNodeConfig();

	PowerLineConfig getPowerLineConfig();

	BuildingConfig getBuildingConfig();
}
