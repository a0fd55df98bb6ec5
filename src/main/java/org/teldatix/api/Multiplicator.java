package org.teldatix.api;

/**
 * Named multipliers, each holding a numeric factor.
 *
 */
public enum Multiplicator {

    /**
     * Factors above 1.0 raise a value when multiplied, factors below 1.0 lower it, and MEDIUM at
     * 1.0 leaves it unchanged.
     */
    EXTREMELY_HIGH(2.0D),
    VERY_HIGH(1.5D),
    HIGH(1.1D),
    MEDIUM(1.0D),
    LOW(0.9D),
    VERY_LOW(0.8D),
    EXTREMELY_LOW(0.5D);

    private final double factor;

    Multiplicator(double factor) {
        this.factor = factor;
    }

    public double getFactor() {
        return factor;
    }

    /**
	 * Finds an enum based on its name, ignoring case.
	 * 
	 * @param name
	 *            , the name of the searched enum
	 * @return {@link Multiplicator}, the enum with the given name
	 * @throws IllegalArgumentException
	 *             if no enum with the given name exists
	 */
	public static Multiplicator getEnum(String name) {
		for (Multiplicator currentEnum : Multiplicator.values()) {
			if (currentEnum.name().equalsIgnoreCase(name)) {
				return currentEnum;
			}
		}
		// A null or unknown name matches nothing and ends here, with no message.
		throw new IllegalArgumentException();
	}
}
