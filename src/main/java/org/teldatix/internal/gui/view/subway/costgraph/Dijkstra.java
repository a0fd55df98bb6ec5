package org.teldatix.internal.gui.view.subway.costgraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.internal.model.playfield.PlayfieldImpl;
import org.teldatix.internal.util.PropertyUtils;

/**
 * An instance of this class computes Dijkstra cost graph data for a playfield.
 *
 */
public class Dijkstra {

	/**
	 * For each position in the playfield, this maps the currently known shortest distance from it
	 * to the start map element. This map gets updated while running the algorithm.
	 */
	private static Map<PlayfieldElement, Integer> distances;

	/** Keep current playfield here for easy method access. */
	private final PlayfieldImpl playfield;

	/** Contains the costs of building on a given PlayfieldElement. Set up during construction. */
	private Map<PlayfieldElement, Integer> costs;

	/**
	 * Constructor. Sets up the costs map for given playfield.
	 *
	 * @param playfield The playfield as list of its map information, won't be modified.
	 */
	public Dijkstra(PlayfieldImpl playfield) {
		// The playfield is kept so each search can walk it; costs are read once here and every
		// later lookup uses this map.
		this.playfield = playfield;
		this.costs = initCosts(playfield);
	}

	/**
	 * Takes a PlayfieldImpl and returns a Map with all contained PlayfieldElements
	 * as key and their respective build costs as value.
	 *
	 * @param playfield The playfield in question
	 * @return Map<PlayfieldElement, Integer> of build costs (Integer) per PlayfieldElement
	 * (as key).
	 */
	private Map<PlayfieldElement, Integer> initCosts(PlayfieldImpl playfield) {
		Map<PlayfieldElement, Integer> ret = new HashMap<>();

		// Run over all PlayFieldElements in the Playfield and get their building costs
		for (int x = 0; x < playfield.getHorizontalSize(); x++) {
			for (int y = 0; y < playfield.getVerticalSize(); y++) {
				PlayfieldElement element = playfield.getPlayfieldElement(x, y);

				// The key is the lower-cased element type name plus ".lineBuildingCost", so every
				// element type on the playfield needs an entry in this file.
				int val = PropertyUtils.getIntPropertyFromConfig("/config/playfield.properties",
						element.getElementType().toString().toLowerCase() + ".lineBuildingCost");

				// Here the Element is the key for the corresponding build costs value.
				ret.put(element, val);
			}
		}

		return ret;
	}

	/**
	 * Execute dijkstras algorithm to get most cost-effective paths to start field.
	 * This works by first initializing map and distances. Each PlayfieldElement is assigned
	 * an empty Set<> of predecessors and the infinite distance ({@code Integer.MAX_VALUE})
	 * except the start element itself which has a distance of 0.
	 * Then the element with the smallest known distance is repeatedly taken out of the
	 * to-be-examined Set, until it is empty or no reachable element is left, and the distances
	 * of its still unexamined direct neighbours (the left, right, top or bottom cell in the
	 * playfield, mathematically {@code [x+-1, y]} or {@code [x, y+-1]}) are updated.
	 *
	 * @param start The start element in the playfield.
	 * @return Map<PlayfieldElement, Set<PlayfieldElement> that maps each PlayfieldElement
	 * to its predecessors on the most efficient paths to the start element, or null if the
	 * playfield doesn't contain the start element.
	 */
	public Map<PlayfieldElement, Set<PlayfieldElement>> dijkstraForMapElements(PlayfieldElement start) {
		// Maps each PlayfieldElement to the Set of its predecessors on the cheapest paths to start
		Map<PlayfieldElement, Set<PlayfieldElement>> predecessors;

		// check if the Elements contains the start position
		boolean containsElement = false;
		for (int x = 0; x < playfield.getHorizontalSize(); x++) {
			for (int y = 0; y < playfield.getVerticalSize(); y++) {
				// The scan compares with equals and keeps going after a hit; a start not found
				// anywhere makes this method return null.
				containsElement |= playfield.getPlayfieldElement(x, y).equals(start);
			}
		}
		if (containsElement) {

			// helper variables for dijkstra algorithm
			Walker walker = new PlayfieldWalker(playfield);
			PlayfieldElement currentElement;
			predecessors = new HashMap<>();

			// distances is static, so each call replaces the map that getMapElementWithMinDistance
			// and distanceUpdate read, and it is shared by all instances.
			distances = new HashMap<>();

			// initialize distance to "Infinity" for all map elements and to 0 for the start
			for (int x = 0; x < playfield.getHorizontalSize(); x++) {
				for (int y = 0; y < playfield.getVerticalSize(); y++) {
					currentElement = playfield.getPlayfieldElement(x, y);
					predecessors.put(currentElement, new HashSet<>());
					if (currentElement.equals(start)) {
						distances.put(currentElement, 0);
					} else {
						// Integer.MAX_VALUE stands for "unreachable so far"; add() keeps it at
						// MAX_VALUE instead of wrapping.
						distances.put(currentElement, Integer.MAX_VALUE);
					}
				}
			}

			// build set from predecessors for the next step (while loop)
			Set<PlayfieldElement> elements = new HashSet<>(predecessors.keySet());

			while (!elements.isEmpty()) {
				PlayfieldElement closer = getMapElementWithMinDistance(elements);

				// Null means every remaining element still has distance MAX_VALUE, so none is
				// reachable; their predecessor sets stay empty.
				if (closer == null) {
					break;
				}

				// The element is settled before its neighbours are relaxed, and the contains check
				// below then skips settled elements.
				elements.remove(closer);
				walker.setPosition(closer.getXPos(), closer.getYPos());

				// collect the direct neighbours, stepping back after each move
				Set<PlayfieldElement> neighbours = new HashSet<>();
				// Each successful move is undone with the opposite move, so the walker is back on
				// closer before the next direction is tried. A failed move does not change the
				// position, so nothing is undone then.
				if (walker.goNorth()) {
					neighbours.add(walker.getCurrentMapElement());
					walker.goSouth();
				}
				if (walker.goEast()) {
					neighbours.add(walker.getCurrentMapElement());
					walker.goWest();
				}
				if (walker.goWest()) {
					neighbours.add(walker.getCurrentMapElement());
					walker.goEast();
				}
				if (walker.goSouth()) {
					neighbours.add(walker.getCurrentMapElement());
					walker.goNorth();
				}

				for (PlayfieldElement neighbour : neighbours) {
					if (elements.contains(neighbour)) {
						// Stepping between two cells costs the sum of both cells' building costs;
						// with distance(closer) = 10 and cell costs 3 and 5, the neighbour is
						// offered 18.
						distanceUpdate(predecessors, playfield, closer, neighbour);
					}
				}
			}

		} else {
			predecessors = null;
		}

		return predecessors;
	}

	/**
	 * Returns the path end->start with the lowest number of bends among the paths with the
	 * lowest building costs.
	 *
	 * @param playfield The playfield in question
	 * @param start Where to start from
	 * @param end Where to go to
	 * @return A Map<PlayfieldElement, PlayfieldElement> with the calculated Path.
	 */
	public Map<PlayfieldElement, PlayfieldElement> getMostBendFreePath(PlayfieldImpl playfield,
			PlayfieldElement start, PlayfieldElement end) {
		Map<PlayfieldElement, Set<PlayfieldElement>> possibleDijkstraPaths = dijkstraForMapElements(start);
		Map<PlayfieldElement, PlayfieldElement> mostBendFreePath = new HashMap<>();
		List<Map<PlayfieldElement, PlayfieldElement>> extractedPaths = new ArrayList<>();

		// Every element starts mapped to null; cleanUpPath later strips the entries that no branch
		// filled in.
		Map<PlayfieldElement, PlayfieldElement> initialPath = new HashMap<>();
		for (PlayfieldElement element : possibleDijkstraPaths.keySet()) {
			initialPath.put(element, null);
		}

		// This walks backwards from end through every predecessor set. If end is unreachable its
		// set is empty, no path is stored, and the empty map below is returned.
		recursivePathExtraction(extractedPaths, possibleDijkstraPaths, end, start, initialPath);

		// go through all the paths within dijkstra
		int minBends = Integer.MAX_VALUE;
		for (Map<PlayfieldElement, PlayfieldElement> path : extractedPaths) {
			// After this step the map only holds the chain from end back to start.
			cleanUpPath(path);
			// count number of bends
			int numOfBends = getNumOfBends(path, end);
			// get min of bends
			if (numOfBends < minBends) {
				mostBendFreePath = path;
				minBends = numOfBends;
			}
		}

		/* now mostBendFreePath holds the path from end to start with the fewest bends, or is empty */
		return mostBendFreePath;
	}

	/**
	 * Strip given path of entries with null as value.
	 * @param path The path as Map as these entries are to be removed.
	 */
	private static void cleanUpPath(Map<PlayfieldElement, PlayfieldElement> path) {
		// Keys are collected first and then removed, because removing from path while iterating
		// its keySet would throw ConcurrentModificationException.
		Set<PlayfieldElement> keysWithoutValue = new HashSet<>();
		for (PlayfieldElement element : path.keySet()) {
			if (path.get(element) == null) {
				keysWithoutValue.add(element);
			}
		}
		for (PlayfieldElement element : keysWithoutValue) {
			path.remove(element);
		}
	}

	/**
	 * This is a recursive function to extract and store all possible paths.
	 * @param extractedPaths The paths derived so far
	 * @param possibleDijkstraPaths Each position may save predecessors here
	 * @param current The current position in the playfield
	 * @param start The start position, where each path ends
	 * @param currentPath the path to the current position as Map of element to its predecessor
	 */
	private static void recursivePathExtraction(List<Map<PlayfieldElement, PlayfieldElement>> extractedPaths,
						    Map<PlayfieldElement, Set<PlayfieldElement>> possibleDijkstraPaths,
						    PlayfieldElement current, PlayfieldElement start,
						    Map<PlayfieldElement, PlayfieldElement> currentPath) {
		// reaching the start ends the recursive run
		if (current != start) {
			// branch into one path copy per possible predecessor
			Set<PlayfieldElement> possiblePredecessors = possibleDijkstraPaths.get(current);
			// The recursion stops when current is the very same instance as start (reference
			// comparison), not merely an equal element.
			for (PlayfieldElement predecessor : possiblePredecessors) {
				// Each branch gets its own copy, so sibling branches never see each other's
				// entries.
				Map<PlayfieldElement, PlayfieldElement> currentPathWithPredecessor = new HashMap<>();
				for (PlayfieldElement key : currentPath.keySet()) {
					currentPathWithPredecessor.put(key, currentPath.get(key));
				}
				currentPathWithPredecessor.put(current, predecessor);
				recursivePathExtraction(extractedPaths, possibleDijkstraPaths, predecessor,
						start, currentPathWithPredecessor);
			}
		} else {
			// termination of path, so save current path
			extractedPaths.add(currentPath);
		}
	}

	/**
	 * Sums up the line building costs along the predecessor chain starting at the given element.
	 *
	 * @param me The element to start from
	 * @param predecessors Maps each element to its predecessor
	 * @return the summed costs, or {@code Integer.MAX_VALUE} if the element has no predecessor
	 */
	public int calcCosts(PlayfieldElement me, Map<PlayfieldElement, PlayfieldElement> predecessors) {
		int cost;
		// With no predecessor, including when me is the start, the result is MAX_VALUE rather than
		// 0.
		if (predecessors.get(me) == null) {
			cost = Integer.MAX_VALUE;
		} else {
			cost = 0;
		}
		PlayfieldElement tmp;
		PlayfieldElement current = me;
		// The predecessor chain must end in null; a cycle in predecessors would keep this loop
		// running forever.
		while (current != null) {
			tmp = current;
			current = predecessors.get(tmp);
			if (current != null) {
				// Each step adds both cells' costs, the same as distanceUpdate. For a chain
				// A->B->C with costs 2, 3 and 4 this gives (2+3)+(3+4) = 12.
				cost = add(cost, add(getLineBuildingCosts(tmp), getLineBuildingCosts(current)));
			}
		}
		return cost;
	}

	/**
	 * This updates the best know distances with the dijkstra algorithm.
	 * Assessing current best values, this checks whether given vertices u and v are suited
	 * to lead to increased cost-effectiveness.
	 *
	 * @param predecessors The Map of predecessor Sets to store our new edge in
	 * @param playfield The playfield in question
	 * @param u the one vertice
	 * @param v the other vertice
	 */
	private void distanceUpdate(Map<PlayfieldElement, Set<PlayfieldElement>> predecessors,
			PlayfieldImpl playfield, PlayfieldElement u, PlayfieldElement v) {

		// alt is u's distance plus the step cost of u and v; any MAX_VALUE operand yields
		// MAX_VALUE.
		int alt = add(distances.get(u), add(getLineBuildingCosts(u), getLineBuildingCosts(v)));

		if (alt < distances.get(v)) {
			distances.put(v, alt);
			Set<PlayfieldElement> vPredecessors = predecessors.get(v);
			vPredecessors.clear();
			vPredecessors.add(u);
			predecessors.put(v, vPredecessors);
		} else if (alt == distances.get(v).intValue()) {
			Set<PlayfieldElement> vPredecessors = predecessors.get(v);
			vPredecessors.add(u);
			predecessors.put(v, vPredecessors);
		}
	}

	/**
	 * For given element, get the line building costs.
	 *
	 * @param element The MapElement from which the building costs are supposed to origin
	 * @return build costs as Integer
	 */
	private int getLineBuildingCosts(PlayfieldElement element) {
		// Unboxing throws NullPointerException for an element that was not on the constructor's
		// playfield.
		return costs.get(element);
	}

	/**
	 * Add the given integers safely.
	 *
	 * @param first First integer
	 * @param second Second integer
	 * @return the addition result as Integer
	 */
	private static int add(int first, int second) {
		// if any of the two values is Integer.MAX_VALUE, return this
		if (first == Integer.MAX_VALUE || second == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		int result = first + second;
		// This check assumes both operands are non-negative. Example: (MAX_VALUE - 1) + 5 wraps to
		// a negative number and is returned as MAX_VALUE.
		if (result < 0) {
			// there was an overflow
			return Integer.MAX_VALUE;
		} else {
			return result;
		}
	}

	/**
	 * Finds the element with the smallest finite known distance.
	 *
	 * @param elementsStillLeft The elements not examined yet
	 * @return the element with the smallest distance, or null if none has a finite distance
	 */
	private static PlayfieldElement getMapElementWithMinDistance(Set<PlayfieldElement> elementsStillLeft) {
		// This is a linear scan per call, so the whole search is quadratic in the number of cells.
		// Starting at MAX_VALUE with a strict comparison means unreachable elements are never
		// returned.
		PlayfieldElement result = null;
		int distance = Integer.MAX_VALUE;
		for (PlayfieldElement element : elementsStillLeft) {
			// check if we have it saved in distances
			// this should always save, but in order to make it fool proof...
			if (distances.containsKey(element)) {
				int newDist = distances.get(element);
				if (newDist < distance) {
					distance = newDist;
					result = element;
				}
			}
		}
		return result;
	}

	/**
	 * This gives the direction of the step from u to v. y grows southwards, so v one row above u
	 * is NORTH; cells that are not adjacent, or the same cell, give DEFAULT.
	 */
	private static Direction getMomentum(PlayfieldElement u, PlayfieldElement v) {
		if (u.getXPos() == v.getXPos() && u.getYPos() == v.getYPos() + 1) {
			return Direction.NORTH;
		} else if (u.getXPos() == v.getXPos() && u.getYPos() == v.getYPos() - 1) {
			return Direction.SOUTH;
		} else if (u.getXPos() == v.getXPos() - 1 && u.getYPos() == v.getYPos()) {
			return Direction.EAST;
		} else if (u.getXPos() == v.getXPos() + 1 && u.getYPos() == v.getYPos()) {
			return Direction.WEST;
		} else {
			return Direction.DEFAULT;
		}
	}

	private static int getNumOfBends(Map<PlayfieldElement, PlayfieldElement> path, PlayfieldElement end) {
		int bends = 0;
		PlayfieldElement current = end;
		PlayfieldElement predecessor = path.get(current);
		// helpers
		Direction momentum;
		// DEFAULT on the first step means no bend is counted there. Example: the steps N, N, E, E
		// give 1 bend.
		Direction oldMomentum = Direction.DEFAULT;
		while (predecessor != null) {
			momentum = getMomentum(current, predecessor);
			if (oldMomentum != momentum && oldMomentum != Direction.DEFAULT) {
				bends++;
			}

			current = predecessor;
			predecessor = path.get(current);
			oldMomentum = momentum;
		}

		return bends;
	}
}
