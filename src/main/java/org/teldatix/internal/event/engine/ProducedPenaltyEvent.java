package org.teldatix.internal.event.engine;

/**
 * Posted each round with the accumulated penalty of all producers.
 */
public final class ProducedPenaltyEvent {

	private final double value;

	public ProducedPenaltyEvent(final double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
