package org.teldatix.internal.event.engine;

/**
 * Posted each round with the accumulated score of all produced energy units.
 */
public final class ProducedUnitsScoreEvent {

	private final double value;

	public ProducedUnitsScoreEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
