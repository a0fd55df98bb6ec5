package org.teldatix.api;

import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;

/**
 * Calculates the cost of upgrading a power line to another type.
 */
public interface UpgradePowerLineCostCalculator {

	double calculateCost(PowerLine powerLine, Playfield playfield, PowerLineType type);
}
