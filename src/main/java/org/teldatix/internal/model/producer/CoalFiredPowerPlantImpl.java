/*
 * Fixes the producer type to coal-fired. Everything else, including the adjustment time from the
 * factory's configuration, is passed to the controllable producer base.
 */
package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.CoalFiredPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A coal-fired power plant.
 */
public class CoalFiredPowerPlantImpl extends ControllableProducerImpl implements CoalFiredPowerPlant {

	public CoalFiredPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel, final int adjustmentTime) {
		super(ProducerType.COALFIRED_POWER_PLANT, xPos, yPos, maximumEnergyLevel, adjustmentTime);
	}
}
