package org.teldatix.internal.event.engine;

/**
 * Posted each round with the energy all producers delivered in that round.
 */
public final class ProducedEnergyLastRoundEvent {

	private final int value;

	public ProducedEnergyLastRoundEvent(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
