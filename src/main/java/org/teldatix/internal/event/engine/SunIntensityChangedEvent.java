package org.teldatix.internal.event.engine;

/**
 * Posted each round with the sun intensity of the current hour.
 */
public final class SunIntensityChangedEvent {

	private final double sunIntensity;

	public SunIntensityChangedEvent(final double sunIntensity) {
		this.sunIntensity = sunIntensity;
	}

	public double getSunIntensity() {
		return sunIntensity;
	}
}
