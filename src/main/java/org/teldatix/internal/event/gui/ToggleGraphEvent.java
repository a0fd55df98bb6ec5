package org.teldatix.internal.event.gui;

/**
 * Posted when the power line graph is shown or hidden.
 */
public final class ToggleGraphEvent {

	private final boolean showGraph;

	public ToggleGraphEvent(final boolean showGraph) {
		this.showGraph = showGraph;
	}

	public boolean isShowGraph() {
		return showGraph;
	}
}
