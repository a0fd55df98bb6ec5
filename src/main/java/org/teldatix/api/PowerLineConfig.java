package org.teldatix.api;

import org.teldatix.api.model.PowerLineType;

/**
 * Configuration values of the power line types.
 */
public interface PowerLineConfig {

	double getBasicCost(PowerLineType type);

	int getCapacity(PowerLineType type);
}
