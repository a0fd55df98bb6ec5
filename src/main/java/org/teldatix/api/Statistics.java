package org.teldatix.api;

/**
 * The statistics of a running game.
 */
public interface Statistics {

	/**
	 * @return the (negative) total cost of all built power plants
	 */
	double getBuildPlantCost();

	/**
	 * @return the (negative) total cost of all power line upgrades
	 */
	double getUpgradeLineCost();

	double getAdjustmentScore();

	double getOverallScore();

	int getEnergyConsumedLastRound();

	/**
	 * @return the sun intensity for each of the 24 hours of a day, each in [0,1]
	 */
	double[] getSunIntensityPerDay();
}
