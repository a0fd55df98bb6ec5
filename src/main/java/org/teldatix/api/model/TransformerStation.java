package org.teldatix.api.model;

/**
 * A transformer station: a free plant location in the network.
 */
public interface TransformerStation extends EnergyNode {
}
