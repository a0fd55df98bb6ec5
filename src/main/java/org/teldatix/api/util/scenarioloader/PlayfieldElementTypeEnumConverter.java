/*
 * An XStream converter between cell type attributes and PlayfieldElementTypeXML, the XML-side
 * enum. It does not produce the model's ElementType;
 * PlayfieldElementTypeXML.getConvertedPlayfieldElementType maps the result afterwards.
 */
package org.teldatix.api.util.scenarioloader;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

/**
 * Reads a playfield element type attribute such as "beach", in any case.
 */
final class PlayfieldElementTypeEnumConverter extends AbstractSingleValueConverter {

	private static final PlayfieldElementTypeEnumConverter INSTANCE = new PlayfieldElementTypeEnumConverter();

	private PlayfieldElementTypeEnumConverter() {
	}

	static PlayfieldElementTypeEnumConverter getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		// Returns true only for the XML enum, so XStream uses this converter for no other field
		// type.
		return type == PlayfieldElementTypeXML.class;
	}

	@Override
	public Object fromString(String str) {
		// Here every constant name equals its value when case is ignored, so "GRASSLAND" and
		// "grassland" both match.
		for (PlayfieldElementTypeXML t : PlayfieldElementTypeXML.values()) {
			if (t.getValue().equalsIgnoreCase(str)) {
				return t;
			}
		}
		throw new ConversionException("Unknown playfield element type: " + str);
	}

	@Override
	public String toString(Object obj) {
		return ((PlayfieldElementTypeXML) obj).getValue();
	}
}
