package org.teldatix.internal.event.gui;

/**
 * Posted when the overlay is shown or hidden.
 */
public final class ToggleOverlayEvent {

	private final boolean showOverlay;

	public ToggleOverlayEvent(final boolean showOverlay) {
		this.showOverlay = showOverlay;
	}

	public boolean isShowOverlay() {
		return showOverlay;
	}
}
