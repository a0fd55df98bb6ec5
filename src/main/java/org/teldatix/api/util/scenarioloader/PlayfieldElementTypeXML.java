/*
 * Pairs the XML spelling of each cell type with its model ElementType. The converter matches on
 * the spelling, and the static getter translates the result into the model type.
 */
package org.teldatix.api.util.scenarioloader;

import org.teldatix.api.model.PlayfieldElement;

/**
 * The playfield element types of a scenario file, with their spelling in the XML.
 */
enum PlayfieldElementTypeXML {
	BEACH("beach", PlayfieldElement.ElementType.BEACH),
	SEA("sea", PlayfieldElement.ElementType.SEA),
	MOUNTAIN("mountain", PlayfieldElement.ElementType.MOUNTAIN),
	RIVER("river", PlayfieldElement.ElementType.RIVER),
	GRASSLAND("grassland", PlayfieldElement.ElementType.GRASSLAND);

	private final String value;

	private final PlayfieldElement.ElementType elementType;

	PlayfieldElementTypeXML(String value, PlayfieldElement.ElementType elementType) {
		this.value = value;
		this.elementType = elementType;
	}

	String getValue() {
		return value;
	}

	/**
	 * A null type throws NullPointerException here.
	 */
	static PlayfieldElement.ElementType getConvertedPlayfieldElementType(PlayfieldElementTypeXML type) {
		return type.elementType;
	}
}
