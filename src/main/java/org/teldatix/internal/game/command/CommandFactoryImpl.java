/*
 * Builds the four kinds of game commands, each bound to the engine given at construction, with the
 * build command also getting the scenario. Every API-typed target is passed through CastUtil.cast
 * to its internal implementation class before the command is created, so the commands work on the
 * engine's own model objects rather than on the API interfaces.
 */
package org.teldatix.internal.game.command;

import org.teldatix.api.command.AdjustConsumerCommand;
import org.teldatix.api.command.AdjustProducerCommand;
import org.teldatix.api.command.BuildPowerPlantCommand;
import org.teldatix.api.command.CommandFactory;
import org.teldatix.api.command.UpgradeLineCommand;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.model.PlantLocationImpl;
import org.teldatix.internal.model.PowerLineImpl;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.consumer.ControllableConsumerImpl;
import org.teldatix.internal.model.producer.ControllableProducerImpl;
import org.teldatix.internal.util.CastUtil;

/**
 * Creates the commands for a scenario, bound to the engine that runs it. The targets must be
 * objects of that scenario.
 */
public final class CommandFactoryImpl implements CommandFactory {

	/**
	 * Shared by every command this factory creates; set once and never replaced.
	 */
	private final ScenarioImpl scenario;
	private final GameEngine engine;

	public CommandFactoryImpl(final ScenarioImpl scenario, final GameEngine engine) {
		this.scenario = scenario;
		this.engine = engine;
	}

	@Override
	public BuildPowerPlantCommand createBuildPowerPlantCommand(final PlantLocation location, final ProducerType type) {
		// Only the build command needs the scenario, besides the engine.
		return new BuildPowerPlantCommandImpl(CastUtil.cast(location, PlantLocationImpl.class), type, scenario, engine);
	}

	@Override
	public UpgradeLineCommand createUpgradeLineCommand(final PowerLine line, final PowerLineType type) {
		// The new line type is passed on as given; nothing about it is checked here.
		return new UpgradeLineCommandImpl(CastUtil.cast(line, PowerLineImpl.class), type, engine);
	}

	@Override
	public AdjustProducerCommand createAdjustProducerCommand(final ControllableProducer producer, final int amount) {
		// amount is passed on unchanged; no range check happens in this factory.
		return new AdjustProducerCommandImpl(CastUtil.cast(producer, ControllableProducerImpl.class), amount, engine);
	}

	@Override
	public AdjustConsumerCommand createAdjustConsumerCommand(final ControllableConsumer consumer, final int amount) {
		return new AdjustConsumerCommandImpl(CastUtil.cast(consumer, ControllableConsumerImpl.class), amount, engine);
	}
}
