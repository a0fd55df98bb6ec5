package org.teldatix.internal.event.engine;

/**
 * Posted each round with the ratio of the total flow to the total capacity of all power lines.
 */
public final class PowerGridLoadEvent {

	private final double ratio;

	public PowerGridLoadEvent(final double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		return ratio;
	}
}
