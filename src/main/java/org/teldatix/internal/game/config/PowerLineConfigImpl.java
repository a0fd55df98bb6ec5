/*
 * Answers capacity and basic construction cost per power line type by looking the type up in the
 * map given at construction.
 */
package org.teldatix.internal.game.config;

import java.util.Map;

import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.model.PowerLineType;

/**
 * Capacity and basic cost per power line type, as read from the CSV.
 */
public class PowerLineConfigImpl implements PowerLineConfig {

	private final Map<PowerLineType, PowerLineConfigElement> config;

	public PowerLineConfigImpl(final Map<PowerLineType, PowerLineConfigElement> config) {
		this.config = config;
	}

	@Override
	public double getBasicCost(final PowerLineType type) {
		// A type with no entry makes config.get return null, so this call then throws a
		// NullPointerException; getCapacity behaves the same.
		return config.get(type).getBasicConstructionCost();
	}

	@Override
	public int getCapacity(final PowerLineType type) {
		return config.get(type).getCapacity();
	}

	/**
	 * The values of one power line type.
	 */
	public static class PowerLineConfigElement {

		private final int capacity;
		private final double basicConstructionCost;

		/**
		 * Values are stored as given, with no check on zero or negative numbers.
		 */
		public PowerLineConfigElement(final int capacity, final double basicConstructionCost) {
			this.capacity = capacity;
			this.basicConstructionCost = basicConstructionCost;
		}

		public int getCapacity() {
			return capacity;
		}

		public double getBasicConstructionCost() {
			return basicConstructionCost;
		}
	}
}
