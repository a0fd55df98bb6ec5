package org.teldatix.internal.gui.view.subway.costgraph;

import org.teldatix.api.model.PlayfieldElement;

/**
 * Steps through a grid of map elements one cell at a time.
 *
 */
public interface Walker {

	/**
	 * @return the element the walker stands on
	 */
	PlayfieldElement getCurrentMapElement();

	/**
	 * Moves the walker to the given cell.
	 *
	 * @param x x coordinate
	 * @param y y coordinate
	 * @return true if the cell exists and the walker moved, false otherwise
	 */
	boolean setPosition(int x, int y);

	boolean goNorth();

	boolean goEast();

	boolean goSouth();

	boolean goWest();

	boolean canGoNorth();

	boolean canGoEast();

	boolean canGoSouth();

	boolean canGoWest();
}
