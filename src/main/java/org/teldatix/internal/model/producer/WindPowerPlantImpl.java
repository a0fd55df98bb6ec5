package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.WindPowerPlant;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A wind power plant. It provides its maximum times the wind of the round.
 */
public class WindPowerPlantImpl extends ProducerImpl implements WindPowerPlant {

	public WindPowerPlantImpl(final int xPos, final int yPos, final int maximumEnergyLevel) {
		super(ProducerType.WIND_POWER_PLANT, xPos, yPos, maximumEnergyLevel);
	}
}
