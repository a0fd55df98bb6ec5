package org.teldatix.internal.event.engine;

/**
 * Posted each round with the score of the energy consumed in that round.
 */
public final class ConsumedScoreLastRoundEvent {

	private final double value;

	public ConsumedScoreLastRoundEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
