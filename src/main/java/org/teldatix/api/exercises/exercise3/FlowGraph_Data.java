/*
 * Before each test, puts a new, empty flow graph in sut, along with a four-node array and six
 * edges. The nodes and edges are not added to sut, so tests add whichever ones they need.
 */
package org.teldatix.api.exercises.exercise3;

import org.junit.Before;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

public class FlowGraph_Data {

	protected FlowGraph<String> sut;
	protected String[] nodes;
	protected FlowEdge<String>[] edges;

	@SuppressWarnings("unchecked")
	@Before
	public void internal_setUp() {
		sut = new CorrectFlowGraphImpl<>();
		nodes = new String[] { "s", "u", "v", "t" };
		// Java cannot create generic arrays, so a raw FlowEdge array is cast. u–v and v–u form an
		// opposing pair, each with capacity 9.
		edges = (FlowEdge<String>[]) new FlowEdge[] { new CorrectFlowEdgeImpl<>("s", "u", 5),
				new CorrectFlowEdgeImpl<>("s", "v", 7), new CorrectFlowEdgeImpl<>("u", "v", 9),
				new CorrectFlowEdgeImpl<>("v", "u", 9), new CorrectFlowEdgeImpl<>("u", "t", 4),
				new CorrectFlowEdgeImpl<>("v", "t", 6), };
	}
}
