/*
 * Adds a fixed producer type and a provided power to the shared node fields. It passes null as the
 * name to the base, so plants never have a name.
 */
package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.model.EnergyNodeImpl;

/**
 * Base of all power plants: a nameless energy node that provides energy.
 */
public abstract class ProducerImpl extends EnergyNodeImpl implements Producer {

	private final ProducerType type;
	private int providedEnergyLevel;

	protected ProducerImpl(final ProducerType type, final int xPos, final int yPos, final int maximumEnergyLevel) {
		super(null, xPos, yPos, maximumEnergyLevel);
		this.type = type;
	}

	@Override
	public ProducerType getType() {
		return type;
	}

	/**
	 * Exposes the protected base setter publicly. The provided level is left as it is, even if it
	 * now exceeds the new maximum.
	 */
	public void setMaxEnergyLevel(final int maximumEnergyLevel) {
		setMaximumEnergyLevel(maximumEnergyLevel);
	}

	@Override
	public int getProvidedPower() {
		return providedEnergyLevel;
	}

	/**
	 * Stores the value as given, with no check against the maximum energy level.
	 */
	public void setProvidedEnergyLevel(final int providedEnergyLevel) {
		this.providedEnergyLevel = providedEnergyLevel;
	}
}
