package org.teldatix.api.model;

/**
 * One cell of the playfield.
 */
public interface PlayfieldElement {

	/**
	 * The landscape types of a cell.
	 */
	enum ElementType {
		BEACH, SEA, MOUNTAIN, RIVER, GRASSLAND
	}

	ElementType getElementType();

	int getXPos();

	int getYPos();
}
