package org.teldatix.internal.event.engine;

/**
 * Posted each round with the score of the energy produced in that round.
 */
public final class ProducedScoreLastRoundEvent {

	private final double value;

	public ProducedScoreLastRoundEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
