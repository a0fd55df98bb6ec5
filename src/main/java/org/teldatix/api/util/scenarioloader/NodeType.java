package org.teldatix.api.util.scenarioloader;

/**
 * The node types of a scenario file, with their spelling in the XML.
 */
enum NodeType {
	BIOGAS_POWERPLANT("bioGasFiredPowerPlant"),
	CITY("city"),
	COALFIRED_POWERPLANT("coalFiredPowerPlant"),
	COMMERCIAL_PARK("commercialPark"),
	GASFIRED_POWERPLANT("gasFiredPowerPlant"),
	HYDRO_POWERPLANT("hydroPowerPlant"),
	INDUSTRIAL_PARK("industrialPark"),
	NUCLEAR_POWERPLANT("nuclearPowerPlant"),
	SOLAR_POWERPLANT("solarPowerPlant"),
	TRANSFORMER_STATION("transformerStation"),
	WIND_POWERPLANT("windPowerPlant");

	private final String value;

	NodeType(String value) {
		this.value = value;
	}

	String getValue() {
		return value;
	}
}
