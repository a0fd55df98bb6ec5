package org.teldatix.internal.model.playfield;

import java.util.List;

import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PlayfieldElement;

/**
 * The rectangular grid of playfield elements. Each element is placed at its own coordinates,
 * whatever the order of the list; the list has to fill the grid from (0,0) on.
 */
public class PlayfieldImpl implements Playfield {

	private final PlayfieldElement[][] elements;

	public PlayfieldImpl(final List<PlayfieldElement> elements) {
		final int horizontalSize = (int) elements.stream().mapToInt(PlayfieldElement::getXPos).distinct().count();
		final int verticalSize = (int) elements.stream().mapToInt(PlayfieldElement::getYPos).distinct().count();
		this.elements = new PlayfieldElement[horizontalSize][verticalSize];
		for (final PlayfieldElement element : elements) {
			this.elements[element.getXPos()][element.getYPos()] = element;
		}
	}

	@Override
	public PlayfieldElement getPlayfieldElement(final int x, final int y) {
		return elements[x][y];
	}

	@Override
	public int getHorizontalSize() {
		return elements.length;
	}

	@Override
	public int getVerticalSize() {
		return elements.length == 0 ? 0 : elements[0].length;
	}
}
