package org.teldatix.internal.event.engine;

/**
 * Posted with the overall score of the game so far.
 */
public final class OverallScoreEvent {

	private final double value;

	public OverallScoreEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
