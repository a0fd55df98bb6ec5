package org.teldatix.internal.model;

import com.google.common.eventbus.Subscribe;

import org.teldatix.api.Statistics;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.AdjustmentScoreEvent;
import org.teldatix.internal.event.engine.BuildCostEvent;
import org.teldatix.internal.event.engine.ConsumedEnergyLastRoundEvent;
import org.teldatix.internal.event.engine.OverallScoreEvent;
import org.teldatix.internal.event.engine.UpgradeCostEvent;

/**
 * Statistics of a running game, kept up to date by the events the engine posts. Costs keep the
 * negative sign they are posted with.
 */
public class StatisticsImpl implements Statistics {

	/**
	 * 24 factors from 0 to 1.0, indexed by hour 0 to 23: no sun at night, the most at noon.
	 */
	private static final double sunIntensityPerDay[] = {
		0,
		0,
		0,
		0,
		0,
		0,
		0.1,
		0.25,
		0.4,
		0.6,
		0.75,
		0.9,
		1.0,
		0.9,
		0.75,
		0.6,
		0.4,
		0.25,
		0.1,
		0,
		0,
		0,
		0,
		0,
	};

	private double buildPlantCost;
	private double upgradeLineCost;
	private double adjustmentScore;
	private double overallScore;
	private int energyConsumedLastRound;

	/**
	 * Creates the statistics and registers them on the bus.
	 *
	 * @param eventBus The bus the engine posts its events to.
	 */
	public StatisticsImpl(final SopraEventBus eventBus) {
		eventBus.register(this);
	}

	@Subscribe
	void handleEvent(final BuildCostEvent event) {
		this.buildPlantCost = event.getValue();
	}

	@Subscribe
	void handleEvent(final UpgradeCostEvent event) {
		this.upgradeLineCost = event.getValue();
	}

	@Subscribe
	void handleEvent(final AdjustmentScoreEvent event) {
		this.adjustmentScore = event.getValue();
	}

	@Subscribe
	void handleEvent(final OverallScoreEvent event) {
		this.overallScore = event.getValue();
	}

	@Subscribe
	void handleEvent(final ConsumedEnergyLastRoundEvent event) {
		this.energyConsumedLastRound = event.getValue();
	}

	@Override
	public double getBuildPlantCost() {
		return buildPlantCost;
	}

	@Override
	public double getUpgradeLineCost() {
		return upgradeLineCost;
	}

	@Override
	public double getAdjustmentScore() {
		return adjustmentScore;
	}

	@Override
	public double getOverallScore() {
		return overallScore;
	}

	@Override
	public int getEnergyConsumedLastRound() {
		return energyConsumedLastRound;
	}

	@Override
	public double[] getSunIntensityPerDay() {
		return sunIntensityPerDay;
	}
}
