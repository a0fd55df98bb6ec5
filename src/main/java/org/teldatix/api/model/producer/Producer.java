package org.teldatix.api.model.producer;

import org.teldatix.api.model.EnergyNode;

/**
 * An energy node that produces energy.
 */
public interface Producer extends EnergyNode {

	ProducerType getType();

	int getProvidedPower();
}
