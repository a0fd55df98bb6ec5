package org.teldatix.internal.model.consumer;

import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.consumer.IndustrialPark;

/**
 * An industrial park, the consumer whose required energy level is adjusted by commands.
 */
public class IndustrialParkImpl extends ControllableConsumerImpl implements IndustrialPark {

	public IndustrialParkImpl(final String name, final int xPos, final int yPos, final int maximumEnergyLevel,
			final int adjustmentTime) {
		super(ConsumerType.INDUSTRIAL_PARK, name, xPos, yPos, maximumEnergyLevel, adjustmentTime);
	}
}
