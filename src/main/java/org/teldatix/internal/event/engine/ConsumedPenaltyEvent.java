package org.teldatix.internal.event.engine;

/**
 * Posted each round with the accumulated penalty of all consumers.
 */
public final class ConsumedPenaltyEvent {

	private final double value;

	public ConsumedPenaltyEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
