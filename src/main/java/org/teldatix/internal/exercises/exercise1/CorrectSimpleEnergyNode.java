package org.teldatix.internal.exercises.exercise1;

import org.teldatix.api.exercises.exercise1.SimpleEnergyNode;

/**
 * Reference implementation of a simple energy node: a position, the name "EnergyNode" and an
 * energy level that starts at 0.
 */
public class CorrectSimpleEnergyNode implements SimpleEnergyNode {

	private final int xPos;

	private final int yPos;

	private int energyLevel;

	public CorrectSimpleEnergyNode(int x, int y) {
		this.xPos = x;
		this.yPos = y;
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

	@Override
	public String getName() {
		return "EnergyNode";
	}

	@Override
	public void setEnergyLevel(int energyLevel) {
		this.energyLevel = energyLevel;
	}
}
