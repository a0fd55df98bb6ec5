package org.teldatix.internal.event.gui;

/**
 * Posted when the space for the scenario window changes; says whether the tiles are to be resized with it.
 */
public final class ResizeEvent {

	private final double width;

	private final double height;

	private final boolean autoresize;

	public ResizeEvent(final double width, final double height, final boolean autoresize) {
		this.width = width;
		this.height = height;
		this.autoresize = autoresize;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public boolean isAutoresize() {
		return autoresize;
	}
}
