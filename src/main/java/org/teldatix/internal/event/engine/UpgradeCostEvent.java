package org.teldatix.internal.event.engine;

/**
 * Posted in the build phase with the (negative) total cost of all power line upgrades so far.
 */
public final class UpgradeCostEvent {

	private final double value;

	public UpgradeCostEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
