package org.teldatix.internal.exercises.exercise3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.edgesFrom().
 *
 * @param <V> type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_edgesFrom<V> extends CorrectFlowGraphImpl<V> {

	/**
	 * This state persists across calls, so each call continues where the previous one stopped.
	 */
	private ArrayList<String> removedNodes = new ArrayList<String>();
	private ArrayList<FlowEdge<String>> swappedEdges = new ArrayList<FlowEdge<String>>();

	/**
	 * Returns an empty collection instead of throwing for an unknown node.
	 */
	class mutation1 extends MutatedFlowGraphImpl_edgesFrom<V> {

		@Override
		public Collection<FlowEdge<V>> edgesFrom(V node) {
			if (graph.get(node) == null) {
				return new ArrayList<>();
			} else {
				return graph.get(node).values();
			}
		}

	}

	/**
	 * to identify this mutation the tester must call edgesFrom(first Node).
	 */
	class mutation2 extends MutatedFlowGraphImpl_edgesFrom<V> {

		@Override
		public Collection<FlowEdge<V>> edgesFrom(V node) {

			Map<V, FlowEdge<V>> arcs = graph.get(node);

			if (arcs == null)
				throw new NoSuchElementException("Source node does not exist");
			else if (graph.entrySet().size() >= 1 && graph.entrySet().iterator().next().getKey().equals(node)) {
				ArrayList<FlowEdge<V>> edges = new ArrayList<FlowEdge<V>>();
				// The edges are copied so that dropping one leaves the graph itself unchanged.
				edges.addAll(arcs.values());
				if (edges.size() > 0) {
					// A node without outgoing edges returns an empty list, the same as the correct
					// version.
					edges.remove(0);
				}
				return edges;
			} else {
				return arcs.values();
			}

		}
	}

	/**
	 * to identify this mutation the tester must call edgesFrom(first Node), and that node must have
	 * outgoing edges.
	 */
	class mutation3 extends MutatedFlowGraphImpl_edgesFrom<V> {

		@Override
		public Collection<FlowEdge<V>> edgesFrom(V node) {

			Map<V, FlowEdge<V>> arcs = graph.get(node);

			if (arcs == null)
				throw new NoSuchElementException("Source node does not exist");
			else if (graph.entrySet().size() >= 1 && graph.entrySet().iterator().next().getKey().equals(node)) {
				ArrayList<FlowEdge<V>> edges = new ArrayList<FlowEdge<V>>();
				edges.addAll(arcs.values());
				if (edges.size() > 0) {
					// This drops the last edge in iteration order instead of the first.
					edges.remove(edges.size() - 1);
				}
				return edges;
			} else {
				return arcs.values();
			}

		}
	}

	/**
	 * Removes another, not yet removed node from the graph on each call.
	 */
	@SuppressWarnings("javadoc")
	class mutation4 extends MutatedFlowGraphImpl_edgesFrom<V> {

		@Override
		public Collection<FlowEdge<V>> edgesFrom(V node) {
			if (graph.get(node) == null) {
				throw new NoSuchElementException("Source node does not exist");
			} else {
				if (node instanceof String) {
					// Removing through the iterator deletes the node and its outgoing edges from
					// the graph itself. Edges from other nodes into it remain.
					Iterator<String> it = (Iterator<String>) graph.keySet().iterator();

					while (it.hasNext()) {
						String temp = it.next();
						// The queried node is never removed, so graph.get(node) below stays
						// non-null.
						if (!temp.equals(node) && !removedNodes.contains(temp)) {
							it.remove();
							removedNodes.add(temp);
							break;
						}
					}

					// The check runs after the removal. Example: with 4 nodes, the first call
					// leaves 1 removed and 3 remaining, and the second call leaves 2 and 2, so it
					// throws.
					if (removedNodes.size() == graph.keySet().size()) {
						throw new IllegalStateException(
								"Testlist too small. This mutation is not necessary!");
					}

				} else {
					throw new ClassCastException("This mutation works only with Strings!");
				}
				return graph.get(node).values();
			}
		}
	}

	/**
	 * Reverses one not yet reversed outgoing edge of the node on each call.
	 */
	@SuppressWarnings("javadoc")
	class mutation5 extends MutatedFlowGraphImpl_edgesFrom<V> {
		@Override
		public Collection<FlowEdge<V>> edgesFrom(V node) {
			if (graph.get(node) == null) {
				throw new NoSuchElementException("Source node does not exist");
			} else {
				if (node instanceof String) {
					FlowEdge<String> temp = null;
					Iterator<FlowEdge<V>> it = graph.get(node).values().iterator();
					while (it.hasNext()) {
						temp = (FlowEdge<String>) it.next();

						// The original and the reversed edge are both recorded, so each outgoing
						// edge is reversed at most once.
						if (!swappedEdges.contains(temp)) {
							FlowEdge<String> swappedFlowEdge;
							swappedFlowEdge = new CorrectFlowEdgeImpl<String>(temp.getEnd(), temp.getStart(), temp.getCapacity());
							// The reversed edge stays under the same key, so
							// graph.get(start).get(end) now returns an edge whose start is end.
							graph.get(temp.getStart()).put((V) temp.getEnd(), (FlowEdge<V>) swappedFlowEdge);
							swappedEdges.add(temp);
							swappedEdges.add(swappedFlowEdge);
							break;
						}
					}
					// This returns the live values view, which already contains the reversed edge.
					return graph.get(node).values();
				} else {
					throw new ClassCastException("This mutation works only with Strings!");
				}
			}
		}
	}

}
