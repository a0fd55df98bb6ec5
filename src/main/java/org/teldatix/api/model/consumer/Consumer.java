package org.teldatix.api.model.consumer;

import org.teldatix.api.model.EnergyNode;

/**
 * An energy node that consumes energy.
 */
public interface Consumer extends EnergyNode {

	ConsumerType getType();

	int getRequiredPower();
}
