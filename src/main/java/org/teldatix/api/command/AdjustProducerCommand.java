package org.teldatix.api.command;

import org.teldatix.api.model.producer.ControllableProducer;

/**
 * Adjusts the energy production of a controllable producer.
 */
public interface AdjustProducerCommand extends AdjustmentCommand {

	ControllableProducer getTarget();
}
