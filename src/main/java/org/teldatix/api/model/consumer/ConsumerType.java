package org.teldatix.api.model.consumer;

/**
 * The consumer types.
 */
public enum ConsumerType {
	CITY("city"), COMMERCIAL_PARK("commercialPark"), INDUSTRIAL_PARK("industrialPark");

	private final String value;

	ConsumerType(String value) {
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
	public static ConsumerType getEnum(String s) {
		for (ConsumerType t : values()) {
			if (t.name().equalsIgnoreCase(s) || t.value.equalsIgnoreCase(s)) {
				return t;
			}
		}
		throw new IllegalArgumentException("Unknown consumer type: " + s);
	}
}
