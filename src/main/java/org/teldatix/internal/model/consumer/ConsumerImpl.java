/*
 * Adds a fixed consumer type and a required power to the shared node fields. The required level
 * starts at 0, and within this class only the setter writes it.
 */
package org.teldatix.internal.model.consumer;

import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.internal.model.EnergyNodeImpl;

/**
 * Base of all consumers: a named energy node that requires energy.
 */
public abstract class ConsumerImpl extends EnergyNodeImpl implements Consumer {

	private final ConsumerType type;
	private int requiredEnergyLevel;

	protected ConsumerImpl(final ConsumerType type, final String name, final int xPos, final int yPos,
			final int maximumEnergyLevel) {
		super(name, xPos, yPos, maximumEnergyLevel);
		this.type = type;
	}

	@Override
	public ConsumerType getType() {
		return type;
	}

	@Override
	public int getRequiredPower() {
		return requiredEnergyLevel;
	}

	/**
	 * Stores the value as given, with no check against the maximum energy level.
	 */
	public void setRequiredEnergyLevel(final int requiredEnergyLevel) {
		this.requiredEnergyLevel = requiredEnergyLevel;
	}
}
