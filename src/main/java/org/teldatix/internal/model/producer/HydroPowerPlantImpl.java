/*
 * Fixes the producer type to hydro and forwards the remaining arguments, including the configured
 * adjustment time, to the controllable producer base.
 */
package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.HydroPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A hydro power plant.
 */
public class HydroPowerPlantImpl extends ControllableProducerImpl implements HydroPowerPlant {

	public HydroPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel, final int adjustmentTime) {
		super(ProducerType.HYDRO_POWER_PLANT, xPos, yPos, maximumEnergyLevel, adjustmentTime);
	}
}
