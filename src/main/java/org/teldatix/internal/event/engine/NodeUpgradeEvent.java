package org.teldatix.internal.event.engine;

import org.teldatix.internal.model.EnergyNodeImpl;

/**
 * Posted in the build phase when a producer has replaced the transformer station at its position.
 */
public final class NodeUpgradeEvent {

	private final EnergyNodeImpl node;

	public NodeUpgradeEvent(final EnergyNodeImpl node) {
		this.node = node;
	}

	public EnergyNodeImpl getNode() {
		return node;
	}
}
