package org.teldatix.internal.model.consumer;

import org.teldatix.api.model.consumer.City;
import org.teldatix.api.model.consumer.ConsumerType;

/**
 * A city. It requires its maximum times the city load profile of the hour.
 */
public class CityImpl extends ConsumerImpl implements City {

	public CityImpl(final String name, final int xPos, final int yPos, final int maximumEnergyLevel) {
		super(ConsumerType.CITY, name, xPos, yPos, maximumEnergyLevel);
	}
}
