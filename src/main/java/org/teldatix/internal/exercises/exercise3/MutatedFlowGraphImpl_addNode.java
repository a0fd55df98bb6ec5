package org.teldatix.internal.exercises.exercise3;

import java.util.HashMap;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.addNode().
 *
 * @param <V> type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_addNode<V> extends CorrectFlowGraphImpl<V> {

	/**
	 * Existing nodes are added again and true is returned.
	 */
	class mutation1 extends MutatedFlowGraphImpl_addNode<V> {
		@Override
		public boolean addNode(V node) {
			if (node == null) {
				return false;
			}
			// An existing node's adjacency map is replaced, which drops all of its outgoing edges.
			// The method still returns true.
			graph.put(node, new HashMap<V, FlowEdge<V>>());
			return true;
		}
	}

	/**
	 * Returns false even if the node was added.
	 */
	class mutation2 extends MutatedFlowGraphImpl_addNode<V> {
		@Override
		public boolean addNode(V node) {
			if (node != null && !graph.containsKey(node)) {
				graph.put(node, new HashMap<V, FlowEdge<V>>());
				// The graph is changed, but the caller is told nothing was added.
				return false;
			}
			return false;
		}
	}

	/**
	 * The node is never added to the graph.
	 */
	class mutation3 extends MutatedFlowGraphImpl_addNode<V> {
		@Override
		public boolean addNode(V node) {
			if (node != null && !graph.containsKey(node)) {
				// The method reports success without storing the node.
				return true;
			}
			return false;
		}
	}

	/**
	 * null nodes are added to the graph.
	 */
	class mutation4 extends MutatedFlowGraphImpl_addNode<V> {
		@Override
		public boolean addNode(V node) {
			// There is no null check, so null is stored as a node if the map accepts null keys.
			if (graph.containsKey(node)) {
				return false;
			}
			graph.put(node, new HashMap<V, FlowEdge<V>>());
			return true;

		}
	}

}
