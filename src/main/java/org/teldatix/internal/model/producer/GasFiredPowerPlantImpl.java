/*
 * Fixes the producer type to gas-fired and forwards coordinates, maximum level and adjustment time
 * unchanged to the controllable producer base.
 */
package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.GasFiredPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A gas-fired power plant.
 */
public class GasFiredPowerPlantImpl extends ControllableProducerImpl implements GasFiredPowerPlant {

	public GasFiredPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel, final int adjustmentTime) {
		super(ProducerType.GASFIRED_POWER_PLANT, xPos, yPos, maximumEnergyLevel, adjustmentTime);
	}
}
