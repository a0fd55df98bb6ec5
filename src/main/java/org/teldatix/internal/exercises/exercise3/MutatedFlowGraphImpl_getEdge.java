package org.teldatix.internal.exercises.exercise3;

import java.util.ArrayList;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.getEdge().
 *
 * @param <V>
 *            type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_getEdge<V> extends CorrectFlowGraphImpl<V> {

	/**
	 * Edges are matched by start and end equality, so an edge whose instance was replaced still
	 * counts as changed.
	 */
	private boolean alreadyChanged(FlowEdge<String> edge) {
		for (FlowEdge<String> currentEdge : changedEdges) {
			if (currentEdge.getStart().equals(edge.getStart()) && currentEdge.getEnd().equals(edge.getEnd())) {
				return true;
			}

		}
		return false;
	}

	/**
	 * The mutations use the list of their enclosing instance, so the mutations built from one
	 * parent share it and a new parent starts empty.
	 */
	private ArrayList<FlowEdge<String>> changedEdges = new ArrayList<FlowEdge<String>>();

	/**
	 * Throws if only the start node is null.
	 *
	 */
	class mutation1 extends MutatedFlowGraphImpl_getEdge<V> {
		@Override
		public FlowEdge<V> getEdge(V start, V end) {
			// When both nodes are null, the call still reaches super.
			if (start == null && end != null) {
				throw new IllegalArgumentException();
			}
			return super.getEdge(start, end);
		}
	}

	/**
	 * Throws if only the end node is null.
	 *
	 */
	class mutation2 extends MutatedFlowGraphImpl_getEdge<V> {
		@Override
		public FlowEdge<V> getEdge(V start, V end) {
			if (start != null && end == null) {
				throw new IllegalArgumentException();
			}
			return super.getEdge(start, end);
		}
	}

	/**
	 * Adds a missing edge with capacity 0 between two existing nodes instead of
	 * returning null.
	 */
	class mutation3 extends MutatedFlowGraphImpl_getEdge<V> {
		@Override
		public FlowEdge<V> getEdge(V start, V end) {
			if (start == null || end == null) {
				return null;
			} else {
				// When both nodes are known but no edge exists, a capacity 0 edge is inserted
				// permanently and returned.
				if ((graph.get(start) != null) && (graph.get(end) != null)) {
					if (graph.get(start).get(end) == null) {
						return addEdge(start, end, 0); // Add edge if the edge
														// was not found
					} else {
						return graph.get(start).get(end);
					}
				} else {
					return graph.get(start).get(end);

				}
			}
		}
	}

	/**
	 * Adds unknown nodes and an edge between them instead of returning null.
	 *
	 */
	class mutation4 extends MutatedFlowGraphImpl_getEdge<V> {
		@Override
		public FlowEdge<V> getEdge(V start, V end) {
			if (start == null || end == null) {
				return null;
			}
			// When either node is unknown, both are added to the graph and an edge with capacity 0
			// is created between them.
			if (graph.keySet().contains(start) && graph.keySet().contains(end)) {
				return graph.get(start) == null ? null : graph.get(start).get(end);
			} else {
				addNode(start);
				addNode(end);
				return addEdge(start, end, 0);
			}
		}
	}

	/**
	 * Increases the capacity of each queried edge once.
	 */
	class mutation5 extends MutatedFlowGraphImpl_getEdge<V> {
		@Override
		public FlowEdge<V> getEdge(V start, V end) 
		{
			if (start == null || end == null) {
				return null;
			} else {
				if (start instanceof String) {
					if ((graph.get(start) != null) && (graph.get(start).get(end) != null)) {
						// Each start/end pair is raised only once. Capacity 5 becomes 6 on the
						// first query and stays 6 on later queries.
						if (!alreadyChanged((FlowEdge<String>) graph.get(start).get(end))) {
							changedEdges.add((FlowEdge<String>) graph.get(start).get(end));
							int newCapacity = graph.get(start).get(end).getCapacity();
							// Only the capacity is carried into the new instance, and the old
							// instance is no longer stored.
							graph.get(start).put(end, new CorrectFlowEdgeImpl<V>(start, end, newCapacity + 1));
						}
						// This is checked after the change, so the query that changes the last
						// unchanged edge throws instead of returning it.
						if (changedEdges.size() < super.getEdges().size()) {
							return graph.get(start).get(end);
						} else {
							throw new IllegalStateException("Testlist too small. This mutation is not necessary!");
						}
					} else {
						return null;
					}
				} else {
					throw new ClassCastException("This mutation works only with a String-Test!");
				}
			}
		}
	}
}
