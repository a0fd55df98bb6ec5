/*
 * Walks the parsed file in three passes and stops at the first failed check by throwing
 * ScenarioLoadingException with that check's message. The first pass checks the containers for
 * null, the second checks the playfield cells, and the third checks nodes and then edges. The node
 * checks need maxX and maxY from the cell pass, and the edge checks need the identity set filled
 * by the node pass, so the passes must keep this order.
 */
package org.teldatix.api.util.scenarioloader;

import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Checks a parsed scenario file before it is converted, so that the conversion can rely on
 * complete lists, a full rectangular playfield, typed nodes on the playfield and edges between
 * listed nodes. It does not check how many plant locations a scenario has.
 */
final class ScenarioValidator {

	private ScenarioValidator() {
	}

	static void validate(ScenarioXML scenario) throws ScenarioLoadingException {
		// Each check relies on the checks above it; for example, calling
		// getPlayfield().getElements() before the playfield check would throw NullPointerException
		// instead of giving a message.
		check(scenario != null, "The file contains no scenario.");
		check(scenario.getPlayfield() != null, "The scenario has no playfield.");
		check(scenario.getGraph() != null, "The scenario has no graph.");
		check(scenario.getPlayfield().getElements() != null, "The playfield has no elements.");
		check(scenario.getGraph().getNodes() != null, "The graph has no nodes.");
		check(scenario.getGraph().getEdges() != null, "The graph has no edges.");

		// the playfield must cover every cell of the rectangle from (0,0) to (maxX,maxY) once
		List<PlayfieldElementXML> elements = scenario.getPlayfield().getElements();
		check(!elements.isEmpty(), "The playfield has no elements.");
		Set<String> cells = new HashSet<>();
		int maxX = 0;
		int maxY = 0;
		for (PlayfieldElementXML e : elements) {
			check(e != null, "The playfield contains an empty element.");
			check(e.getType() != null, "A playfield element has no type.");
			check(e.getxPos() >= 0 && e.getyPos() >= 0, "A playfield element has a negative position.");
			// Cells are keyed as "x,y" strings, and Set.add returns false on a repeat, so a
			// duplicate position fails this check.
			check(cells.add(e.getxPos() + "," + e.getyPos()),
					"The playfield has two elements at (" + e.getxPos() + "," + e.getyPos() + ").");
			maxX = Math.max(maxX, e.getxPos());
			maxY = Math.max(maxY, e.getyPos());
		}
		// The cells are distinct and non-negative, so a size equal to (maxX+1)*(maxY+1) means no
		// cell is missing. For example, maxX=2 and maxY=1 need exactly 6 elements, and 5 elements
		// fail. The product is computed in long.
		check((long) (maxX + 1) * (maxY + 1) == elements.size(), "The playfield is not a full rectangle.");

		// Identity-based: an edge end counts as listed only if it is the very NodeXML object in
		// the node list, not an equal-looking copy.
		Set<NodeXML> nodes = Collections.newSetFromMap(new IdentityHashMap<>());
		Set<String> occupied = new HashSet<>();
		for (NodeXML n : scenario.getGraph().getNodes()) {
			check(n != null, "The graph contains an empty node.");
			check(n.getType() != null, "A node has no type.");
			// The bounds come from the cell pass, so every node lies on an existing cell.
			check(n.getxPos() >= 0 && n.getxPos() <= maxX && n.getyPos() >= 0 && n.getyPos() <= maxY,
					"The node at (" + n.getxPos() + "," + n.getyPos() + ") lies outside the playfield.");
			// At most one node per cell; this set is separate from the cells set, which holds
			// playfield positions.
			check(occupied.add(n.getxPos() + "," + n.getyPos()),
					"The graph has two nodes at (" + n.getxPos() + "," + n.getyPos() + ").");
			// Only city, commercial park and industrial park nodes need a non-blank name;
			// producers and transformer stations may have none.
			if (isConsumer(n.getType())) {
				check(n.getName() != null && !n.getName().trim().isEmpty(),
						"The consumer at (" + n.getxPos() + "," + n.getyPos() + ") has no name.");
			}
			nodes.add(n);
		}

		for (EdgeXML e : scenario.getGraph().getEdges()) {
			check(e != null, "The graph contains an empty edge.");
			check(e.getType() != null, "An edge has no type.");
			check(e.getFirst() != null && e.getSecond() != null, "An edge lacks an end node.");
			check(nodes.contains(e.getFirst()) && nodes.contains(e.getSecond()), "An edge ends at a node that is not listed in the graph.");
			// Compares by reference, matching the identity set used for the check above.
			check(e.getFirst() != e.getSecond(), "An edge connects a node with itself.");
		}
	}

	private static boolean isConsumer(NodeType type) {
		return type == NodeType.CITY || type == NodeType.COMMERCIAL_PARK || type == NodeType.INDUSTRIAL_PARK;
	}

	private static void check(boolean condition, String message) throws ScenarioLoadingException {
		if (!condition) {
			throw new ScenarioLoadingException(message);
		}
	}
}
