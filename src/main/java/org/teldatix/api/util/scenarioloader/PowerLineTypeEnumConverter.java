/*
 * An XStream converter between power line type attributes and PowerLineType. It hands the lookup
 * to PowerLineType.getEnum and writes back the lowercase value.
 */
package org.teldatix.api.util.scenarioloader;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import org.teldatix.api.model.PowerLineType;

/**
 * Reads a power line type attribute such as "lowvoltage", in any case.
 */
final class PowerLineTypeEnumConverter extends AbstractSingleValueConverter {

	private static final PowerLineTypeEnumConverter INSTANCE = new PowerLineTypeEnumConverter();

	private PowerLineTypeEnumConverter() {
	}

	static PowerLineTypeEnumConverter getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return type == PowerLineType.class;
	}

	@Override
	public Object fromString(String str) {
		// getEnum also accepts the constant name, so both "LOW_VOLTAGE" and "lowvoltage" load;
		// NodeTypeEnumConverter accepts only the value.
		try {
			return PowerLineType.getEnum(str);
		} catch (IllegalArgumentException e) {
			// Rethrows the failure as XStream's ConversionException, the exception type the other
			// converters throw on an unknown string.
			throw new ConversionException("Unknown power line type: " + str);
		}
	}

	@Override
	public String toString(Object obj) {
		return ((PowerLineType) obj).getValue();
	}
}
