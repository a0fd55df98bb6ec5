/*
 * Fixes the producer type to nuclear and forwards coordinates, maximum level and adjustment time
 * unchanged to the controllable producer base.
 */
package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.NuclearPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A nuclear power plant.
 */
public class NuclearPowerPlantImpl extends ControllableProducerImpl implements NuclearPowerPlant {

	public NuclearPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel, final int adjustmentTime) {
		super(ProducerType.NUCLEAR_POWER_PLANT, xPos, yPos, maximumEnergyLevel, adjustmentTime);
	}
}
