/*
 * Holds a node's fixed coordinates and a mutable energy level that starts at 0; every instance
 * reports the same constant name.
 */
package solutions.exercise1;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise1.SimpleEnergyNode;

/**
 * An energy node at a fixed position, named "EnergyNode", whose energy level starts at 0.
 */
public class SimpleEnergyNodeImpl implements SimpleEnergyNode, ExerciseSubmission {

	private final int xPos;

	private final int yPos;

	private int energyLevel;

	public SimpleEnergyNodeImpl(int x, int y) {
		this.xPos = x;
		this.yPos = y;
		this.energyLevel = 0;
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
		// Same name for every instance, whatever its position.
		return "EnergyNode";
	}

	@Override
	public void setEnergyLevel(int energyLevel) {
		// Stores any int as given, including negative values; no range is enforced here.
		this.energyLevel = energyLevel;
	}
}
