package org.teldatix.internal.game;

import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.CostCalculatorFactory;
import org.teldatix.api.Scenario;
import org.teldatix.api.UpgradePowerLineCostCalculator;
import org.teldatix.internal.game.correct.CorrectConstructionCostCalculatorImpl;

/**
 * The factory to create construction and upgrade power
 * line calculators
 *
 */
public final class CostCalculatorFactoryImpl implements CostCalculatorFactory {

	/**
	 * The scenario the actions happen in
	 */
	private final Scenario scenario;

	/**
	 * Creates a new CostCalculatorFactoryImpl
	 *
	 * @param scenario The scenario the actions happen in
	 */
	public CostCalculatorFactoryImpl(final Scenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public ConstructionCostCalculator createConstructionCostCalculator() {
		// Each call returns a new calculator bound to the same scenario; callers never share one
		// instance.
		return new CorrectConstructionCostCalculatorImpl(scenario);
	}

	@Override
	public UpgradePowerLineCostCalculator createUpgradePowerLineCostCalculator() {
		return new UpgradePowerLineCostCalculatorImpl(scenario);
	}

}
