package org.teldatix.internal.gui.view.subway.costgraph;

import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.internal.model.playfield.PlayfieldImpl;

/**
 * This is a walker class to make traversion simple without a lot of semi-duplicated lines of code.
 *
 */
public class PlayfieldWalker implements Walker {

	// the playfield
	protected PlayfieldImpl playfield;

	// The current position
	protected PlayfieldElement currentElement;

	/**
	 * Constructor
	 *
	 * @param playfield Some playfield, won't be modified.
	 */
	public PlayfieldWalker(PlayfieldImpl playfield) {
        this.playfield = playfield;
        // The walker starts at (0, 0) until setPosition moves it.
        this.currentElement = playfield.getPlayfieldElement(0, 0);
	}

	/**
	 * Get the MapElement we're currently at.
	 *
	 * @return current MapElement
	 */
	@Override
	public PlayfieldElement getCurrentMapElement() {
	    return currentElement;
	}

	/**
	 * Set the current position to the given coordinates x and y.
	 *
	 * @param x x Coordinate
	 * @param y y Coordinate
	 * @return True if this was possible and false otherwise.
	 */
	@Override
	public boolean setPosition(int x, int y) {
		// Out-of-range coordinates leave the position unchanged and return false.
		if (
			x >= 0 &&
			x < this.playfield.getHorizontalSize() &&
			y >= 0 &&
			y < this.playfield.getVerticalSize()
		) {
		// now the position is in bounds, update current element
		currentElement = playfield.getPlayfieldElement(x, y);
		return true;
		}
		return false;
	}

	/**
	 * Go to the west-side of the map.
	 * @return True if movement possible, false otherwise.
	 */
	@Override
	public boolean goWest() {
		if (canGoWest()) {
			// Moves use the element's own coordinates, so they rely on those matching its grid
			// position.
			int xPos = this.currentElement.getXPos();
			int yPos = this.currentElement.getYPos();
			
			// update currentElement
			this.currentElement = playfield.getPlayfieldElement(xPos - 1, yPos);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Go to the east-side of the map.
	 * @return True if movement possible, false otherwise.
	 */
	@Override
	public boolean goEast() {
		if (canGoEast()) {
			int xPos = this.currentElement.getXPos();
			int yPos = this.currentElement.getYPos();

			// update currentElement
			this.currentElement = playfield.getPlayfieldElement(xPos + 1, yPos);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Go northwards.
	 * @return True if movement possible, false otherwise.
	 */
	@Override
	public boolean goNorth() {
		// North means y - 1, so row 0 is the northern edge.
		if (canGoNorth()) {
			int xPos = this.currentElement.getXPos();
			int yPos = this.currentElement.getYPos();

			this.currentElement = playfield.getPlayfieldElement(xPos, yPos - 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Go southwards.
	 * @return True if movement possible, false otherwise.
	 */
	@Override
	public boolean goSouth() {
		if (canGoSouth()) {
			int xPos = this.currentElement.getXPos();
			int yPos = this.currentElement.getYPos();

			this.currentElement = playfield.getPlayfieldElement(xPos, yPos + 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Is it possible to go to the east?
	 *
	 * @return True if there is room in the playfield in this direction, false otherwise.
	 */
	@Override
	public boolean canGoEast() {
		int x = this.currentElement.getXPos();
		// The eastern edge is column horizontalSize - 1.
		if (x + 1 >= this.playfield.getHorizontalSize()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Is it possible to go to the west?
	 *
	 * @return True if there is room in the playfield in this direction, false otherwise.
	 */
	@Override
	public boolean canGoWest() {
		int x = this.currentElement.getXPos();
		if (x - 1 < 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Is it possible to go to the north?
	 *
	 * @return True if there is room in the playfield in this direction, false otherwise.
	 */
	@Override
	public boolean canGoNorth() {
		int y = this.currentElement.getYPos();
		if (y - 1 < 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Is it possible to go to the south?
	 *
	 * @return True if there is room in the playfield in this direction, false otherwise.
	 */
	@Override
	public boolean canGoSouth() {
		int y = this.currentElement.getYPos();
		// The southern edge is row verticalSize - 1.
		if (y + 1 >= this.playfield.getVerticalSize()) {
			return false;
		} else {
			return true;
		}
	}
}
