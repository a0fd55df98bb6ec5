package org.teldatix.internal.exercises.exercise3;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.addEdge().
 *
 * @param <V> type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_addEdge<V> extends CorrectFlowGraphImpl<V> {

	/**
	 * Adds a missing start node instead of throwing.
	 */
	class mutation1 extends MutatedFlowGraphImpl_addEdge<V> {
		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			// Only a missing start node is created silently. A missing destination still throws,
			// so only a test with an unknown start node tells this apart from the correct
			// behaviour.
			if (!graph.containsKey(start)) {
				addNode(start);
			}
			if (!graph.containsKey(dest)) {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
			if (!graph.get(start).containsKey(dest)) {
				graph.get(start).put(dest, new CorrectFlowEdgeImpl<V>(start, dest, capacity));
			}
			return graph.get(start).get(dest);

		}
	}

	/**
	 * Adds a missing destination node instead of throwing.
	 */
	class mutation2 extends MutatedFlowGraphImpl_addEdge<V> {
		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			// This mirrors mutation1. Only a missing destination is created, and an unknown start
			// node still throws.
			if (!graph.containsKey(dest)) {
				addNode(dest);
			}
			if (!graph.containsKey(start)) {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
			if (!graph.get(start).containsKey(dest)) {
				graph.get(start).put(dest, new CorrectFlowEdgeImpl<V>(start, dest, capacity));
			}
			return graph.get(start).get(dest);
		}
	}

	/**
	 * Sets the flow of the returned edge to 1.
	 */

	class mutation3 extends MutatedFlowGraphImpl_addEdge<V> {
		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			if (graph.containsKey(start) && graph.containsKey(dest)) {
				if (!graph.get(start).containsKey(dest)) {
					graph.get(start).put(dest, new CorrectFlowEdgeImpl<V>(start, dest, capacity));
				}
				FlowEdge<V> ret = graph.get(start).get(dest);
				// The flow is set on existing edges too, so every repeated addEdge call resets an
				// edge's flow to 1.
				ret.setFlow(1);
				return ret;
			} else {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
		}
	}

	/**
	 * To identify this Mutation one has to test whether an already existing edge is replaced by a new instance.
	 */

	class mutation4 extends MutatedFlowGraphImpl_addEdge<V> {
		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			if (graph.containsKey(start) && graph.containsKey(dest)) {
				// The put is unconditional, so an existing edge is replaced. Its old instance,
				// flow and capacity are lost, and the latest capacity wins.
				graph.get(start).put(dest, new CorrectFlowEdgeImpl<V>(start, dest, capacity));
				return graph.get(start).get(dest);
			} else {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
		}
	}

	/**
	 * To identify this Mutation we test if the returned edge has e.g different start node
	 * in comparision to the correct edge.
	 */
	class mutation5 extends MutatedFlowGraphImpl_addEdge<V> {
		/**
		 * The parameters are in swapped order. A call addEdge(a, b, c) stores and returns an edge
		 * from b to a.
		 */
		@Override
		public FlowEdge<V> addEdge(V dest, V start, int capacity) {
			if (graph.containsKey(start) && graph.containsKey(dest)) {
				if (!graph.get(start).containsKey(dest)) {
					graph.get(start).put(dest, new CorrectFlowEdgeImpl<V>(start, dest, capacity));
				}
				return graph.get(start).get(dest);
			} else {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
		}
	}

	/**
	 * to identify this Mutation we check if the test input values kept valid. The only changes can be the capacity
	 * of the existing edges or the id of the existing edges nodes.
	 */

	class mutation6 extends MutatedFlowGraphImpl_addEdge<V> {
		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			if (graph.containsKey(start) && graph.containsKey(dest)) {
				if (!graph.get(start).containsKey(dest)) {
					// Only newly created edges get the extra unit, so addEdge(a, b, 5) yields
					// capacity 6. An existing edge keeps its capacity.
					graph.get(start).put(dest, new CorrectFlowEdgeImpl<V>(start, dest, capacity + 1));
				}
				return graph.get(start).get(dest);
			} else {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
		}
	}

	/**
	 * This mutation cannot be identified with testAddEdge. To identify it one needs to "reconfigure"
	 * the graph. The graph has to contain multiple edges with different capacities. Then one needs to check
	 * for cases like: graph.addEdge(from, to, 17).getCapacity() with this result one could loop through the edges
	 * and check if such an edge previously existed.
	 */
	class mutation7 extends MutatedFlowGraphImpl_addEdge<V> {
		/**
		 * These edges are never put into graph, so getEdge, getEdges and edgesFrom do not see
		 * them.
		 */
		ArrayList<FlowEdge<V>> edges = new ArrayList<FlowEdge<V>>();

		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			if (graph.containsKey(start) && graph.containsKey(dest)) {
				for (FlowEdge<V> edge : edges) {

					// The nodes are compared by reference. A start or end that is equal but a
					// different object therefore creates a second edge.
					if (edge.getStart() == start & edge.getEnd() == dest) {
						return edge;
					}
				}
				FlowEdge<V> newEdge = new CorrectFlowEdgeImpl<V>(start, dest, capacity);
				edges.add(newEdge);
				return newEdge;
			} else {
				throw new NoSuchElementException("Both nodes must exist in the graph.");
			}
		}
	}

	/**
	 * Identifies this mutation independent to how often it is called.
	 */
	class mutation8 extends MutatedFlowGraphImpl_addEdge<V> {

		@Override
		public FlowEdge<V> addEdge(V start, V dest, int capacity) {
			// Non-String nodes throw even when both nodes exist.
			if (start instanceof String && dest instanceof String) {
				if (graph.containsKey(start) && graph.containsKey(dest)) {
					// The returned edge always ends at this fixed node, whatever dest was. The
					// fixed node is added to the graph on first use.
					String newEnd = "KuschelBett";
					// Once the fixed edge exists, every later call from this start returns it,
					// keeping the capacity from the first call.
					if (!graph.get(start).containsKey(newEnd)) {
						addNode((V) newEnd);
						graph.get(start).put((V) newEnd, new CorrectFlowEdgeImpl<V>(start, (V) newEnd, capacity));
					}
					return graph.get(start).get(newEnd);
				} else {
					throw new NoSuchElementException("Both nodes must exist in the graph.");
				}
			} else {
				throw new ClassCastException("This mutation works only with Strings!");
			}

		}

	}

}
