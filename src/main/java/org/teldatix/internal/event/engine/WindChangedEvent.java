package org.teldatix.internal.event.engine;

/**
 * Posted each round with the new wind variance in [0, 1).
 */
public final class WindChangedEvent {

	private final double windVariance;

	public WindChangedEvent(final double windVariance) {
		this.windVariance = windVariance;
	}

	public double getWindVariance() {
		return windVariance;
	}
}
