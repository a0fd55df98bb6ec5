package org.teldatix.internal.event.engine;

/**
 * Posted each round with the ratio of the energy received to the energy required by all consumers.
 */
public final class ConsumersLoadEvent {

	private final double ratio;

	public ConsumersLoadEvent(final double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		return ratio;
	}
}
