package org.teldatix.api.model;

/**
 * A node of the energy network.
 */
public interface EnergyNode {

	String getName();

	int getXPos();

	int getYPos();

	int getEnergyLevel();

	int getMaximumEnergyLevel();
}
