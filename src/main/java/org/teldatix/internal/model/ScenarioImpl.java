package org.teldatix.internal.model;

import java.util.List;

import org.teldatix.api.BuildingConfig;
import org.teldatix.api.CostCalculatorFactory;
import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.Scenario;
import org.teldatix.api.Statistics;
import org.teldatix.api.command.CommandFactory;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.internal.game.CostCalculatorFactoryImpl;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.game.command.CommandFactoryImpl;
import org.teldatix.internal.model.playfield.PlayfieldImpl;

/**
 * A loaded scenario. The engine that plays it is handed over by {@link #initialize(GameEngine)};
 * statistics and commands always come from the engine handed over last.
 */
public class ScenarioImpl implements Scenario {

	private final GraphImpl graph;
	private final PlayfieldImpl playfield;
	private final List<PlantLocation> plantLocations;
	private final EnergyNodeConfig energyNodeConfig;
	private final PowerLineConfig powerLineConfig;
	private final BuildingConfig buildingConfig;
	private GameEngine engine;
	/**
	 * Whether the cost calculators may be handed out.
	 */
	private boolean costCalc = true;

	public ScenarioImpl(final GraphImpl graph, final PlayfieldImpl playfield, final List<PlantLocation> plantLocations,
			final EnergyNodeConfig energyNodeConfig, final PowerLineConfig powerLineConfig,
			final BuildingConfig buildingConfig) {
		this.graph = graph;
		this.playfield = playfield;
		this.plantLocations = plantLocations;
		this.energyNodeConfig = energyNodeConfig;
		this.powerLineConfig = powerLineConfig;
		this.buildingConfig = buildingConfig;
	}

	/**
	 * Binds the scenario to the engine that plays it. Calling it again replaces the engine.
	 */
	public void initialize(final GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public GraphImpl getGraph() {
		return graph;
	}

	@Override
	public PlayfieldImpl getPlayfield() {
		return playfield;
	}

	@Override
	public List<PlantLocation> getPlantLocations() {
		return plantLocations;
	}

	/**
	 * Returns the statistics of the engine, asked anew on every call.
	 */
	@Override
	public Statistics getStatistics() {
		return engine.getStatistics();
	}

	/**
	 * @throws IllegalStateException if the cost calculators are switched off
	 */
	@Override
	public CostCalculatorFactory getCostCalculatorFactory() {
		if (!costCalc) {
			throw new IllegalStateException("The cost calculators are not available in this scenario.");
		}
		return new CostCalculatorFactoryImpl(this);
	}

	/**
	 * Switches the cost calculators on or off.
	 */
	public void setCostCalc(final boolean costCalc) {
		this.costCalc = costCalc;
	}

	@Override
	public CommandFactory getCommandFactory() {
		return new CommandFactoryImpl(this, engine);
	}

	@Override
	public EnergyNodeConfig getEnergyNodeConfig() {
		return energyNodeConfig;
	}

	@Override
	public PowerLineConfig getPowerLineConfig() {
		return powerLineConfig;
	}

	@Override
	public BuildingConfig getBuildingConfig() {
		return buildingConfig;
	}
}
