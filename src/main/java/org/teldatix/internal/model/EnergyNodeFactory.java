/*
 * Turns a producer or consumer type into an instance of the matching node class. It reads the
 * type's maximum power from the configuration once and passes it to the constructor. The kinds
 * built on the controllable bases also get the type's adjustment time; solar, wind, city and
 * commercial park do not. Transformer stations need no configuration and start at maximum level 0.
 */
package org.teldatix.internal.model;

import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.game.config.EnergyNodeConfigImpl;
import org.teldatix.internal.model.consumer.CityImpl;
import org.teldatix.internal.model.consumer.CommercialParkImpl;
import org.teldatix.internal.model.consumer.ConsumerImpl;
import org.teldatix.internal.model.consumer.IndustrialParkImpl;
import org.teldatix.internal.model.producer.BioGasFiredPowerPlantImpl;
import org.teldatix.internal.model.producer.CoalFiredPowerPlantImpl;
import org.teldatix.internal.model.producer.GasFiredPowerPlantImpl;
import org.teldatix.internal.model.producer.HydroPowerPlantImpl;
import org.teldatix.internal.model.producer.NuclearPowerPlantImpl;
import org.teldatix.internal.model.producer.ProducerImpl;
import org.teldatix.internal.model.producer.SolarPowerPlantImpl;
import org.teldatix.internal.model.producer.WindPowerPlantImpl;

/**
 * Creates the energy nodes of a scenario, with the maximum energy level and the adjustment time
 * the configuration gives for their type.
 */
public final class EnergyNodeFactory {

	/**
	 * Holds only static factory methods, so the private constructor keeps anyone from creating an
	 * instance.
	 */
	private EnergyNodeFactory() {
	}

	/**
	 * Creates a power plant of the given type.
	 */
	public static ProducerImpl create(final int x, final int y, final ProducerType type,
			final EnergyNodeConfigImpl config) {
		// The maximum is read before the switch, so the configuration is asked even for a type
		// that then falls to the default branch.
		final int max = config.getMaximumPower(type);
		switch (type) {
		case SOLAR_POWER_PLANT:
			return new SolarPowerPlantImpl(x, y, max);
		case WIND_POWER_PLANT:
			return new WindPowerPlantImpl(x, y, max);
		case HYDRO_POWER_PLANT:
			// Hydro, nuclear, coal, gas and biogas plants extend the controllable producer base,
			// so they also take the configured adjustment time.
			return new HydroPowerPlantImpl(x, y, max, config.getAdjustmentTime(type));
		case NUCLEAR_POWER_PLANT:
			return new NuclearPowerPlantImpl(x, y, max, config.getAdjustmentTime(type));
		case COALFIRED_POWER_PLANT:
			return new CoalFiredPowerPlantImpl(x, y, max, config.getAdjustmentTime(type));
		case GASFIRED_POWER_PLANT:
			return new GasFiredPowerPlantImpl(x, y, max, config.getAdjustmentTime(type));
		case BIOGAS_FIRED_POWER_PLANT:
			return new BioGasFiredPowerPlantImpl(x, y, max, config.getAdjustmentTime(type));
		default:
			// Reached by any enum constant without a case above, so every new producer type needs
			// its own case here.
			throw new IllegalStateException("Unknown producer type: " + type);
		}
	}

	/**
	 * Creates a consumer of the given type.
	 */
	public static ConsumerImpl create(final String name, final int x, final int y, final ConsumerType type,
			final EnergyNodeConfigImpl config) {
		final int max = config.getMaximumPower(type);
		switch (type) {
		case CITY:
			return new CityImpl(name, x, y, max);
		case COMMERCIAL_PARK:
			return new CommercialParkImpl(name, x, y, max);
		case INDUSTRIAL_PARK:
			// Of the consumers built here, only the industrial park is controllable, so only it
			// asks the configuration for an adjustment time.
			return new IndustrialParkImpl(name, x, y, max, config.getAdjustmentTime(type));
		default:
			throw new IllegalStateException("Unknown consumer type: " + type);
		}
	}

	/**
	 * Creates a transformer station.
	 */
	public static TransformerStationImpl createTransformerStation(final int x, final int y) {
		return new TransformerStationImpl(x, y);
	}
}
