package org.teldatix.internal.event.engine;

/**
 * Posted at the start of each round of the execution phase, the first round being 0.
 */
public final class RoundEvent {

	private final int value;

	public RoundEvent(final int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
