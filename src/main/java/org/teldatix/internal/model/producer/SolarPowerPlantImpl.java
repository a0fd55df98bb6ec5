package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.SolarPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A solar power plant. It provides its maximum times the sun intensity of the hour.
 */
public class SolarPowerPlantImpl extends ProducerImpl implements SolarPowerPlant {

	public SolarPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel) {
		super(ProducerType.SOLAR_POWER_PLANT, xPos, yPos, maximumEnergyLevel);
	}
}
