/*
 * Builds the four kinds of command a game issues: building a plant of a type at a location,
 * upgrading a line to a type, and adjusting a controllable producer or consumer by an integer
 * amount.
 */
package org.teldatix.api.command;

import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Creates the commands a game issues. Obtained from
 * {@link org.teldatix.api.Scenario#getCommandFactory()}.
 */
public interface CommandFactory {

	BuildPowerPlantCommand createBuildPowerPlantCommand(PlantLocation location, ProducerType type);

	UpgradeLineCommand createUpgradeLineCommand(PowerLine line, PowerLineType type);

	/**
	 * Only controllable nodes can be passed here; SolarPowerPlant and WindPowerPlant extend plain
	 * Producer, and City extends plain Consumer.
	 */
	AdjustProducerCommand createAdjustProducerCommand(ControllableProducer producer, int amount);

	AdjustConsumerCommand createAdjustConsumerCommand(ControllableConsumer consumer, int amount);
}
