package org.teldatix.internal.event.engine;

import org.teldatix.internal.model.PowerLineImpl;

/**
 * Posted each round for every power line with its load, the flow divided by the capacity.
 */
public final class LineLoadEvent {

	private final PowerLineImpl line;

	private final double load;

	public LineLoadEvent(final PowerLineImpl line, final double load) {
		this.line = line;
		this.load = load;
	}

	public PowerLineImpl getLine() {
		return line;
	}

	public double getLoad() {
		return load;
	}
}
