package org.teldatix.api.model;

/**
 * A power line between two energy nodes.
 */
public interface PowerLine extends Edge<EnergyNode> {

	PowerLineType getType();

	int getCapacity();

	int getFlow();
}
