/*
 * Exposes a node's position, name and energy level, which can be changed.
 */
package org.teldatix.api.exercises.exercise1;

public interface SimpleEnergyNode {

	public int getXPos();

	public int getYPos();

	public int getEnergyLevel();

	public String getName();

	public void setEnergyLevel(int energyLevel);

}
