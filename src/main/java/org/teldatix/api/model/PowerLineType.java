package org.teldatix.api.model;

/**
 * The types of power lines, from the lowest to the highest capacity.
 */
public enum PowerLineType {
	LOW_VOLTAGE("lowvoltage"), MEDIUM_VOLTAGE("mediumvoltage"), HIGH_VOLTAGE("highvoltage");

	private final String value;

	PowerLineType(String value) {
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
	public static PowerLineType getEnum(String s) {
		for (PowerLineType t : values()) {
			if (t.name().equalsIgnoreCase(s) || t.value.equalsIgnoreCase(s)) {
				return t;
			}
		}
		throw new IllegalArgumentException("Unknown power line type: " + s);
	}
}
