package org.teldatix.internal.event.gui;

/**
 * Posted when the edge length of the scenario tiles is to change.
 */
public final class ResizeTileEvent {

	private final double size;

	public ResizeTileEvent(final double size) {
		this.size = size;
	}

	public double getSize() {
		return size;
	}
}
