package org.teldatix.internal.event.engine;

/**
 * Posted in the build phase with the (negative) total cost of all power plants built so far.
 */
public final class BuildCostEvent {

	private final double value;

	public BuildCostEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
