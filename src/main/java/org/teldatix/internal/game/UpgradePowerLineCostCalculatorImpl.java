/*
 * Prices a power line upgrade as the Manhattan distance between its two end points on the
 * playfield, multiplied by the base cost that the stored scenario's power line config gives for
 * the target type.
 */
package org.teldatix.internal.game;

import org.teldatix.api.Scenario;
import org.teldatix.api.UpgradePowerLineCostCalculator;
import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;

/**
 * Implementation of {@link UpgradePowerLineCostCalculator}.
 *
 */
class UpgradePowerLineCostCalculatorImpl implements UpgradePowerLineCostCalculator {

	private final Scenario scenario;

	public UpgradePowerLineCostCalculatorImpl(Scenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public double calculateCost(PowerLine powerLine, Playfield playfield, PowerLineType type) {
		PlayfieldElement e1 = playfield.getPlayfieldElement(powerLine.getStart().getXPos(),
				powerLine.getStart().getYPos());
		PlayfieldElement e2 = playfield.getPlayfieldElement(powerLine.getEnd().getXPos(), powerLine.getEnd().getYPos());
		int x1 = e1.getXPos();
		int y1 = e1.getYPos();
		int x2 = e2.getXPos();
		int y2 = e2.getYPos();
		// For example, a line from (1,2) to (4,0) gives d = 3 + 2 = 5, so the cost is 5 times the
		// basic cost; ends on the same cell cost 0.
		int d = Math.abs(x1 - x2) + Math.abs(y1 - y2);
		return d * this.scenario.getPowerLineConfig().getBasicCost(type);
	}

}
