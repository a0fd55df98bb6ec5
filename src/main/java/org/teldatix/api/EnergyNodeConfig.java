/*
 * Looks up per-type configuration values. Most values have one overload for ProducerType and one
 * for ConsumerType, but construction cost exists only for producers, and the two load profiles
 * take no type argument.
 */
package org.teldatix.api;

import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Configuration values of producers and consumers.
 */
public interface EnergyNodeConfig {

	int getMaximumPower(ProducerType type);

	int getMaximumPower(ConsumerType type);

	double getBasicConstructionCost(ProducerType type);

	int getAdjustmentTime(ProducerType type);

	int getAdjustmentTime(ConsumerType type);

	double getAdjustmentCost(ProducerType type);

	double getAdjustmentCost(ConsumerType type);

	double getPenaltyCost(ProducerType type);

	double getPenaltyCost(ConsumerType type);

	double getCostPerUnit(ProducerType type);

	double getCostPerUnit(ConsumerType type);

	double[] getLoadProfileCity();

	double[] getLoadProfileCommercialPark();
}
