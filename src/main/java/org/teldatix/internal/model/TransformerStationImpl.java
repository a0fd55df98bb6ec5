package org.teldatix.internal.model;

import org.teldatix.api.model.TransformerStation;

/**
 * A transformer station: a free plant location without a name. Its maximum energy level is the
 * capacity of its lines, set by the engine after the build phase.
 */
public class TransformerStationImpl extends EnergyNodeImpl implements TransformerStation {

	/**
	 * Whether a power plant has replaced this station.
	 */
	private boolean replaced;

	public TransformerStationImpl(final int xPos, final int yPos) {
		super(null, xPos, yPos, 0);
	}

	@Override
	public void setMaximumEnergyLevel(final int maximumEnergyLevel) {
		super.setMaximumEnergyLevel(maximumEnergyLevel);
	}

	public boolean isReplaced() {
		return replaced;
	}

	public void setReplaced(final boolean replaced) {
		this.replaced = replaced;
	}
}
