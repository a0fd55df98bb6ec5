/*
 * Fixes the producer type to biogas-fired and hands coordinates, maximum level and adjustment time
 * to the controllable producer base, which keeps the adjustment time.
 */
package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.BioGasFiredPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A biogas-fired power plant.
 */
public class BioGasFiredPowerPlantImpl extends ControllableProducerImpl implements BioGasFiredPowerPlant {

	public BioGasFiredPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel, final int adjustmentTime) {
		super(ProducerType.BIOGAS_FIRED_POWER_PLANT, xPos, yPos, maximumEnergyLevel, adjustmentTime);
	}
}
