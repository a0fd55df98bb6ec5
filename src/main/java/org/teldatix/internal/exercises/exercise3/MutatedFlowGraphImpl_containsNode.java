package org.teldatix.internal.exercises.exercise3;

import java.util.ArrayList;

import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.containsNode().
 *
 * @param <V> type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_containsNode<V> extends CorrectFlowGraphImpl<V> {

	/**
	 * This records the nodes that have already been answered with false once.
	 */
	private ArrayList<V> falseReturns = new ArrayList<V>();

	/**
	 * Always returns true, also for nodes that are not contained.
	 *
	 */
	class mutation1 extends MutatedFlowGraphImpl_containsNode<V> {
		@Override
		public boolean containsNode(V node) {
			return true;
		}
	}

	/**
	 * Returns false the first time each contained node is queried.
	 *
	 */
	@SuppressWarnings("javadoc")
	class mutation2 extends MutatedFlowGraphImpl_containsNode<V> {
		@Override
		public boolean containsNode(V node) {
			// Once there have been as many false answers as there are nodes, every further call
			// throws, unless the graph is empty. Adding nodes later raises the limit.
			if (falseReturns.size() < graph.keySet().size()) {
				if (graph.containsKey(node) && !falseReturns.contains(node)) {
					falseReturns.add(node);
					return false;
				} else {
					// Unknown nodes and repeated queries get the real answer.
					return graph.containsKey(node);
				}
			} else {
				if (graph.isEmpty()) {
					return graph.containsKey(node);
				} else {
					throw new IllegalStateException("Testlist too small. This mutation is not necessary!");
				}
			}
		}
	}

}
