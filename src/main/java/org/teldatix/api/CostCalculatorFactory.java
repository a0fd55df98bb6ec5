package org.teldatix.api;

/**
 * Creates the cost calculators of a scenario.
 */
public interface CostCalculatorFactory {

	ConstructionCostCalculator createConstructionCostCalculator();

	UpgradePowerLineCostCalculator createUpgradePowerLineCostCalculator();
}
