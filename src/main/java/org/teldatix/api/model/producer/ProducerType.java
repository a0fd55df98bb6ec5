package org.teldatix.api.model.producer;

/**
 * The power plant types.
 */
public enum ProducerType {
	BIOGAS_FIRED_POWER_PLANT("bioGasFiredPowerPlant"), COALFIRED_POWER_PLANT("coalFiredPowerPlant"),
	GASFIRED_POWER_PLANT("gasFiredPowerPlant"), HYDRO_POWER_PLANT("hydroPowerPlant"),
	NUCLEAR_POWER_PLANT("nuclearPowerPlant"), SOLAR_POWER_PLANT("solarPowerPlant"),
	WIND_POWER_PLANT("windPowerPlant");

	private final String value;

	ProducerType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @param s a constant's name or value, in any case
	 * @return the matching type
	 * @throws IllegalArgumentException if no type matches
	 */
	public static ProducerType getEnum(String s) {
		for (ProducerType t : values()) {
			if (t.name().equalsIgnoreCase(s) || t.value.equalsIgnoreCase(s)) {
				return t;
			}
		}
		throw new IllegalArgumentException("Unknown producer type: " + s);
	}
}
