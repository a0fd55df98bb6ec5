package org.teldatix.internal.event.engine;

/**
 * Posted each round with the energy all consumers received in that round.
 */
public final class ConsumedEnergyLastRoundEvent {

	private final int value;

	public ConsumedEnergyLastRoundEvent(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
