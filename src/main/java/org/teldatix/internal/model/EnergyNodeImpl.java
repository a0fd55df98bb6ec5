package org.teldatix.internal.model;

import org.teldatix.api.model.EnergyNode;

/**
 * Base of all energy nodes of the game. Nodes keep identity equality: a transformer station and
 * the producer replacing it share their coordinates but are different nodes.
 */
public abstract class EnergyNodeImpl implements EnergyNode {

	private final String name;
	private final int xPos;
	private final int yPos;
	private int energyLevel;
	private int maximumEnergyLevel;

	/**
	 * @param name the name, or null for nodes without one
	 * @param xPos the x coordinate on the playfield
	 * @param yPos the y coordinate on the playfield
	 * @param maximumEnergyLevel the maximum energy level
	 */
	protected EnergyNodeImpl(final String name, final int xPos, final int yPos, final int maximumEnergyLevel) {
		this.name = name;
		this.xPos = xPos;
		this.yPos = yPos;
		this.maximumEnergyLevel = maximumEnergyLevel;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getXPos() {
		return xPos;
	}

	@Override
	public int getYPos() {
		return yPos;
	}

	@Override
	public int getEnergyLevel() {
		return energyLevel;
	}

	public void setEnergyLevel(final int energyLevel) {
		this.energyLevel = energyLevel;
	}

	@Override
	public int getMaximumEnergyLevel() {
		return maximumEnergyLevel;
	}

	protected void setMaximumEnergyLevel(final int maximumEnergyLevel) {
		this.maximumEnergyLevel = maximumEnergyLevel;
	}
}
