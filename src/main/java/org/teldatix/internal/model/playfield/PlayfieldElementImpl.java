/*
 * Holds a cell's coordinates and element type, fixed at construction. PlayfieldImpl puts each
 * element at the array slot its own coordinates name, so these must lie inside the grid.
 */
package org.teldatix.internal.model.playfield;

import org.teldatix.api.model.PlayfieldElement;

/**
 * One cell of the playfield.
 */
public class PlayfieldElementImpl implements PlayfieldElement {

	private final int xPos;
	private final int yPos;
	private final ElementType elementType;

	public PlayfieldElementImpl(final int xPos, final int yPos, final ElementType elementType) {
		this.xPos = xPos;
		this.yPos = yPos;
		this.elementType = elementType;
	}

	@Override
	public ElementType getElementType() {
		return elementType;
	}

	@Override
	public int getXPos() {
		return xPos;
	}

	@Override
	public int getYPos() {
		return yPos;
	}
}
