package org.teldatix.internal.game.command;

import org.teldatix.api.command.BuildPowerPlantCommand;
import org.teldatix.api.command.CannotExecuteCommandException;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.game.config.EnergyNodeConfigImpl;
import org.teldatix.internal.model.EnergyNodeFactory;
import org.teldatix.internal.model.GraphImpl;
import org.teldatix.internal.model.PlantLocationImpl;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.TransformerStationImpl;
import org.teldatix.internal.model.producer.ProducerImpl;
import org.teldatix.internal.util.CastUtil;

/**
 * Implementation of the {@link BuildPowerPlantCommand}. A Power Plant can be
 * easily built by executing this command. 
 *
 */
public final class BuildPowerPlantCommandImpl implements BuildPowerPlantCommand {

	/* The location in which the Power Plant should be built */
	private final PlantLocationImpl target;

	/* The type the Power Plant should have */
	private final ProducerType type;

	private final ScenarioImpl scenario;

	private final GameEngine engine;

	/* flag to check whether the command has been executed before */
	private boolean canExecute = true;

	/**
	 * The constructor of an BuildPowerPlantCommand. Package-private, not to be
	 * accessed by 'clients'.
	 */
	BuildPowerPlantCommandImpl(final PlantLocationImpl target, final ProducerType type,
			final ScenarioImpl scenario, final GameEngine engine) {
		this.target = target;
		this.type = type;
		this.scenario = scenario;
		this.engine = engine;
	}

	/**
	 * Allowed only in the build phase and only once per command instance.
	 */
	@Override
	public void execute() throws CannotExecuteCommandException {

		if (!engine.isInBuildPhase()) {
			throw new CannotExecuteCommandException("Can only execute command in build phase");
		}

		if (!canExecute) {
			throw new CannotExecuteCommandException("Can only execute command only once");
		}

		// The target location has to have a transformerStation but no producer
		boolean validLocation = (target.getTransformerStation().isPresent())
				&& ((!target.getProducer().isPresent())
				&& (!target.getTransformerStation().isPresent() || !((TransformerStationImpl) target.getTransformerStation().get()).isReplaced()));
		if (!validLocation) {
			throw new CannotExecuteCommandException(
					"A power plant has already been built at (" + target.getPlayfieldElement().getXPos() + ","
							+ target.getPlayfieldElement().getYPos() + "). Can only build in locations "
							+ "with transformer stations.");
		}
		
		/* Try to build power plant and check if type is allowed */
		for (ProducerType invalidType : scenario.getBuildingConfig()
				.getInvalidPruducerTypes(target.getPlayfieldElement().getElementType())) {
			if (type == invalidType) {
				throw new CannotExecuteCommandException("No " + type.name() + " can be built on "
						+ target.getPlayfieldElement().getElementType() + " at ("
						+ target.getPlayfieldElement().getXPos() + "," + target.getPlayfieldElement().getYPos() + ")");

			}
		}

		// The station is present here because the location check above required it.
		replaceTransformerStationInScenario((TransformerStationImpl) target.getTransformerStation().get(), type, scenario);

		// Set only after a successful build, so a rejected attempt can be executed again.
		this.canExecute = false;
		engine.fireExecutedCommand(this);
	}

	/**
	 * Puts a new producer node at the station's coordinates in the graph and marks the station
	 * replaced. Every plant location that shares this station then gets the same producer. The
	 * node is swapped before the flag is set.
	 */
	void replaceTransformerStationInScenario(final TransformerStationImpl station, final ProducerType targetType, final ScenarioImpl scenario) {
		GraphImpl graph = scenario.getGraph();
		ProducerImpl newNode = EnergyNodeFactory.create(station.getXPos(), station.getYPos(), targetType,
				(EnergyNodeConfigImpl) scenario.getEnergyNodeConfig());
		graph.replaceNode(station, newNode);
		station.setReplaced(true);
		scenario.getPlantLocations().stream()
				.filter(pl -> pl.getTransformerStation().isPresent()
						&& pl.getTransformerStation().get().equals(station))
				.forEach(e -> {
					PlantLocationImpl pl = CastUtil.cast(e, PlantLocationImpl.class);
					pl.buildProducer(newNode, scenario);
				});
	}


	@Override
	public PlantLocation getTarget() {
		return target;
	}

	@Override
	public ProducerType getType() {
		return type;
	}
}
