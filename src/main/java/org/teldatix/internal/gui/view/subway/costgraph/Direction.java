package org.teldatix.internal.gui.view.subway.costgraph;

/**
 * The direction of one step between neighbouring cells; DEFAULT for no step.
 *
 */
enum Direction {
	NORTH, EAST, SOUTH, WEST, DEFAULT
}
