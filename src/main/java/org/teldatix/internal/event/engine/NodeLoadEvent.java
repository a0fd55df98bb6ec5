package org.teldatix.internal.event.engine;

import org.teldatix.internal.model.EnergyNodeImpl;

/**
 * Posted each round for every node with its energy level, its target level (required power of a consumer,
 * provided power of a producer, otherwise the level itself) and its maximum level.
 */
public final class NodeLoadEvent {

	private final EnergyNodeImpl node;

	private final int energyLevel;

	private final int targetEnergyLevel;

	private final int maximumEnergyLevel;

	public NodeLoadEvent(final EnergyNodeImpl node, final int energyLevel, final int targetEnergyLevel, final int maximumEnergyLevel) {
		this.node = node;
		this.energyLevel = energyLevel;
		this.targetEnergyLevel = targetEnergyLevel;
		this.maximumEnergyLevel = maximumEnergyLevel;
	}

	public EnergyNodeImpl getNode() {
		return node;
	}

	public int getEnergyLevel() {
		return energyLevel;
	}

	public int getTargetEnergyLevel() {
		return targetEnergyLevel;
	}

	public int getMaximumEnergyLevel() {
		return maximumEnergyLevel;
	}
}
