package org.teldatix.internal.game;

import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.Scenario;
import org.teldatix.api.UpgradePowerLineCostCalculator;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.BuildCostEvent;
import org.teldatix.internal.event.engine.OverallScoreEvent;
import org.teldatix.internal.event.engine.UpgradeCostEvent;
import org.teldatix.internal.game.command.BuildPowerPlantCommandImpl;
import org.teldatix.internal.game.command.UpgradeLineCommandImpl;
import org.teldatix.internal.game.correct.CorrectConstructionCostCalculatorImpl;

/**
 * Handles all score-calculations in the Build-Phase.
 *
 */
final class BuildPhaseScorer {
	/**
	 * Costs accumulate as negative numbers: plants costing 100 and 50 leave -150 here.
	 */
	private double overallPowerPlantBuildCost = 0;
	private double overallPowerLineUpgradeCost = 0;

	private final ConstructionCostCalculator constructionCostCalculator;
	private final UpgradePowerLineCostCalculator upgradePowerLineCostCalculator;
	
	private final Playfield playfield;

	private final SopraEventBus eventBus;

	/**
	 * Constructs a new {@link BuildPhaseScorer} based upon the specified arguments.
	 * 
	 * @param scenario The scenario the calculation takes place in.
	 * @param eventBus The eventBus to fire the scores to.
	 */
	BuildPhaseScorer(final Scenario scenario, final SopraEventBus eventBus) {
		// Both calculators are built once from the scenario given here and reused for every
		// command.
		this.constructionCostCalculator = new CorrectConstructionCostCalculatorImpl(scenario);
		this.upgradePowerLineCostCalculator = new UpgradePowerLineCostCalculatorImpl(scenario);
		this.playfield = scenario.getPlayfield();
		this.eventBus = eventBus;
	}

	/**
	 * @return The calculated cost for building PowerPlants total.
	 */
	double getOverallPowerPlantBuildCost() {
		return overallPowerPlantBuildCost;
	}

	/**
	 * @return The calculated cost for upgrading PowerLines total.
	 */
	double getOverallPowerLineUpgradeCost() {
		return overallPowerLineUpgradeCost;
	}

	/**
	 * Resets all previous calculations.
	 */
	void reset() {
		// No event is posted on reset; listeners see the zeroed totals only with the next executed
		// command.
		overallPowerLineUpgradeCost = 0;
		overallPowerPlantBuildCost = 0;
	}

	/**
	 * @return The calculated overall-score.
	 */
	public double getOverallScore() {
		// Sum of the two negative totals, e.g. -150 plus -30 gives -180.
		return overallPowerLineUpgradeCost + overallPowerPlantBuildCost;
	}

	/**
	 * Handles an executing plant-build command.
	 * 
	 * @param cmd The executing plant-build command.
	 */
	void handleExecutedCommand(final BuildPowerPlantCommandImpl cmd) {
		final PlantLocation target = cmd.getTarget();

		// The element is looked up on this scorer's playfield by the location's coordinates, so
		// cost is computed for the element currently at that position.
		final PlayfieldElement element = playfield.getPlayfieldElement(target.getPlayfieldElement().getXPos(), target.getPlayfieldElement().getYPos());
		double buildCost = constructionCostCalculator.calculateCost(element, cmd.getType());

		overallPowerPlantBuildCost -= buildCost;
		
		fireBuildPhaseScore();
	}

	/**
	 * Handles an executing line-upgrade command.
	 * 
	 * @param cmd The executing line-upgrade command.
	 */
	void handleExecutedCommand(final UpgradeLineCommandImpl cmd) {
		final double upgradeCost = upgradePowerLineCostCalculator.calculateCost(cmd.getTarget(), playfield, cmd.getType());
		overallPowerLineUpgradeCost -= upgradeCost;
		
		fireBuildPhaseScore();
	}

	private void fireBuildPhaseScore() {
		// Posted after every executed command, the overall score first, then the two parts.
		eventBus.post(new OverallScoreEvent(this.getOverallScore()));
		eventBus.post(new BuildCostEvent(this.getOverallPowerPlantBuildCost()));
		eventBus.post(new UpgradeCostEvent(this.getOverallPowerLineUpgradeCost()));
	}

}
