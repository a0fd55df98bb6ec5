package org.teldatix.api.command;

import org.teldatix.api.model.consumer.ControllableConsumer;

/**
 * Adjusts the energy demand of a controllable consumer.
 */
public interface AdjustConsumerCommand extends AdjustmentCommand {

	ControllableConsumer getTarget();
}
