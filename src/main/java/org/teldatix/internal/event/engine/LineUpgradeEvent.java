package org.teldatix.internal.event.engine;

import org.teldatix.internal.model.PowerLineImpl;

/**
 * Posted in the build phase when a power line has been upgraded to a new type.
 */
public final class LineUpgradeEvent {

	private final PowerLineImpl line;

	public LineUpgradeEvent(final PowerLineImpl line) {
		this.line = line;
	}

	public PowerLineImpl getLine() {
		return line;
	}
}
