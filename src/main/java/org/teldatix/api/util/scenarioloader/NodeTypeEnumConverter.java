/*
 * An XStream converter between node type attributes and NodeType. It reads a value by matching the
 * XML spelling while ignoring case, and writes a value back in its XML spelling.
 */
package org.teldatix.api.util.scenarioloader;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

/**
 * Reads a node type attribute such as "coalFiredPowerPlant", in any case.
 */
final class NodeTypeEnumConverter extends AbstractSingleValueConverter {

	/**
	 * A single instance is shared; the class keeps no state of its own.
	 */
	private static final NodeTypeEnumConverter INSTANCE = new NodeTypeEnumConverter();

	private NodeTypeEnumConverter() {
	}

	static NodeTypeEnumConverter getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return type == NodeType.class;
	}

	@Override
	public Object fromString(String str) {
		// Only the XML spelling matches, never the constant name: "COALFIRED_POWERPLANT" throws,
		// while "coalfiredpowerplant" returns COALFIRED_POWERPLANT.
		for (NodeType t : NodeType.values()) {
			if (t.getValue().equalsIgnoreCase(str)) {
				return t;
			}
		}
		throw new ConversionException("Unknown node type: " + str);
	}

	@Override
	public String toString(Object obj) {
		return ((NodeType) obj).getValue();
	}
}
