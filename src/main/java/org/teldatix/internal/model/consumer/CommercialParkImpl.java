package org.teldatix.internal.model.consumer;

import org.teldatix.api.model.consumer.CommercialPark;
import org.teldatix.api.model.consumer.ConsumerType;

/**
 * A commercial park. It requires its maximum times the commercial park load profile of the hour.
 */
public class CommercialParkImpl extends ConsumerImpl implements CommercialPark {

	public CommercialParkImpl(final String name, final int xPos, final int yPos, final int maximumEnergyLevel) {
		super(ConsumerType.COMMERCIAL_PARK, name, xPos, yPos, maximumEnergyLevel);
	}
}
