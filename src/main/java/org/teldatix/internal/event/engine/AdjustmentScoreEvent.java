package org.teldatix.internal.event.engine;

/**
 * Posted each round with the accumulated cost of all assigned adjustment commands.
 */
public final class AdjustmentScoreEvent {

	private final double value;

	public AdjustmentScoreEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
