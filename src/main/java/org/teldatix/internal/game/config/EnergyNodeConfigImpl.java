/*
 * Holds the per-type node settings read from configuration, in one map for producers and one for
 * consumers. It answers the EnergyNodeConfig queries by looking up the type and reading a field of
 * its EnergyNodeConfigElement. Two fixed load profiles are kept as static arrays and returned as
 * they are. A type missing from its map gives null from getNodeConfig and a NullPointerException
 * from the other getters.
 */
package org.teldatix.internal.game.config;

import java.util.Map;
import java.util.Optional;

import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.ProducerType;

public class EnergyNodeConfigImpl implements EnergyNodeConfig {
	/**
	 * Twenty-four factors from 0 to 1.0. getLoadProfileCommercialPark returns this same array
	 * object, so a caller that writes to it changes the values seen by every instance.
	 */
	private static final double loadProfileCommercialPark[] = {
		0.05,
		0,
		0,
		0,
		0.05,
		0.3,
		0.6,
		0.8,
		0.9,
		1.0,
		1.0,
		1.0,
		0.7,
		0.9,
		1.0,
		1.0,
		1.0,
		0.8,
		0.7,
		0.6,
		0.3,
		0.2,
		0.1,
		0.05,
	};
	/**
	 * Also twenty-four factors from 0 to 1.0, shared in the same way through getLoadProfileCity.
	 */
	private static final double loadProfileCity[] = {
			0.2,
			0.2,
			0.1,
			0,
			0.3,
			0.7,
			0.9,
			1.0,
			1.0,
			0.8,
			0.3,
			0.4,
			0.7,
			0.8,
			0.7,
			0.6,
			0.5,
			0.6,
			0.7,
			0.8,
			0.9,
			0.8,
			0.7,
			0.4,
		};
	private final Map<ProducerType, EnergyNodeConfigElement> configProd;
	private final Map<ConsumerType, EnergyNodeConfigElement> configCons;

	/**
	 * The maps are stored as given, not copied, so later changes the caller makes to them show
	 * through every getter.
	 */
	public EnergyNodeConfigImpl(final Map<ProducerType, EnergyNodeConfigElement> configProd, final Map<ConsumerType, EnergyNodeConfigElement> configCons) {
		this.configProd = configProd;
		this.configCons = configCons;
	}

	public EnergyNodeConfigElement getNodeConfig(ProducerType type) {
		return configProd.get(type);
	}
	
	public EnergyNodeConfigElement getNodeConfig(ConsumerType type) {
		return configCons.get(type);
	}

	/**
	 * The producer and consumer variants differ only in which map they search.
	 */
	@Override
	public int getMaximumPower(ProducerType type) {
		return configProd.get(type).getMaximumEnergyLevel();
	}

	@Override
	public int getMaximumPower(ConsumerType type) {
		return configCons.get(type).getMaximumEnergyLevel();
	}

	@Override
	public double getBasicConstructionCost(ProducerType type) {
		// Throws NoSuchElementException when the cost cell did not parse and the Optional is
		// empty.
		return configProd.get(type).getBasicConstructionCost().get();
	}

	@Override
	public int getAdjustmentTime(ProducerType type) {
		return configProd.get(type).getAdjustmentTime();
	}

	@Override
	public int getAdjustmentTime(ConsumerType type) {
		return configCons.get(type).getAdjustmentTime();
	}

	@Override
	public double getAdjustmentCost(ProducerType type) {
		return configProd.get(type).getAdjustmentCost();
	}

	@Override
	public double getAdjustmentCost(ConsumerType type) {
		return configCons.get(type).getAdjustmentCost();
	}

	@Override
	public double getPenaltyCost(ProducerType type) {
		return configProd.get(type).getPenaltyCost();
	}

	@Override
	public double getPenaltyCost(ConsumerType type) {
		return configCons.get(type).getPenaltyCost();
	}

	@Override
	public double getCostPerUnit(ProducerType type) {
		return configProd.get(type).getCostPerUnit();
	}

	@Override
	public double getCostPerUnit(ConsumerType type) {
		return configCons.get(type).getCostPerUnit();
	}

	
	
	/**
	 * Immutable record of one row of the node table. The construction cost is an Optional because
	 * the reader leaves it empty when its cell does not parse as a number.
	 */
	public static class EnergyNodeConfigElement {

		private final int maxEnergyLevel;

		private final Optional<Double> basicConstructionCost;

		private final int adjustmentTime;

		private final double adjustmentCost;

		private final double penaltyCost;

		private final double costPerUnit;

		public EnergyNodeConfigElement(final int maxEnergyLevel, final Optional<Double> basicConstructionCost,
				final int adjustmentTime, final double adjustmentCost, final double penaltyCost,
				final double costPerUnit) {
			this.maxEnergyLevel = maxEnergyLevel;
			this.basicConstructionCost = basicConstructionCost;
			this.adjustmentTime = adjustmentTime;
			this.adjustmentCost = adjustmentCost;
			this.penaltyCost = penaltyCost;
			this.costPerUnit = costPerUnit;
		}

		public int getMaximumEnergyLevel() {
			return this.maxEnergyLevel;
		}

		public Optional<Double> getBasicConstructionCost() {
			return this.basicConstructionCost;
		}

		public int getAdjustmentTime() {
			return this.adjustmentTime;
		}

		public double getAdjustmentCost() {
			return this.adjustmentCost;
		}

		public double getPenaltyCost() {
			return this.penaltyCost;
		}

		public double getCostPerUnit() {
			return this.costPerUnit;
		}
	}

	@Override
	public double[] getLoadProfileCity() {
		return loadProfileCity;
	}

	@Override
	public double[] getLoadProfileCommercialPark() {
		return loadProfileCommercialPark;
	}
	
	
}
