package org.teldatix.internal.event.engine;

/**
 * Posted each round with the accumulated score of all consumed energy units.
 */
public final class ConsumedUnitsScoreEvent {

	private final double value;

	public ConsumedUnitsScoreEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
