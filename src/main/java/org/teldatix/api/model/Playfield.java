package org.teldatix.api.model;

/**
 * The rectangular grid of playfield elements.
 */
public interface Playfield {

	PlayfieldElement getPlayfieldElement(int x, int y);

	int getHorizontalSize();

	int getVerticalSize();
}
