package org.teldatix.internal.event.engine;

/**
 * Posted each round with the share of renewable energy in all produced energy.
 */
public final class RenewableEnergyRatioEvent {

	private final double ratio;

	public RenewableEnergyRatioEvent(final double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		return ratio;
	}
}
