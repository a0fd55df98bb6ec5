package org.teldatix.internal.event.engine;

/**
 * Posted each round with the ratio of the energy delivered to the energy provided by all producers.
 */
public final class ProducersLoadEvent {

	private final double ratio;

	public ProducersLoadEvent(final double ratio) {
		this.ratio = ratio;
	}

	public double getRatio() {
		return ratio;
	}
}
