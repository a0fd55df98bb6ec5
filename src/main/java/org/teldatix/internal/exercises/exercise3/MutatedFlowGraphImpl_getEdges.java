package org.teldatix.internal.exercises.exercise3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.getEdges().
 *
 * @param <V> type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_getEdges<V> extends CorrectFlowGraphImpl<V> {

	private Random rnd = new Random();
	/**
	 * The mutations use the list of their enclosing instance, so replaced edges are remembered
	 * across the mutations built from one parent and their calls, and a new parent starts empty.
	 */
	private ArrayList<FlowEdge<String>> changedEdges = new ArrayList<FlowEdge<String>>();

	/**
	 * Adds a null entry to an empty edge list.
	 *
	 */

	class mutation1 extends MutatedFlowGraphImpl_getEdges<V> {
		@Override
		public List<FlowEdge<V>> getEdges() {
			List<FlowEdge<V>> result = super.getEdges();
			if (result.isEmpty()) {
				// The list returned by super is modified in place.
				result.add(null);
				return result;

			}
			return result;
		}
	}

	/**
	 * Leaves out the first edge.
	 *
	 */

	class mutation2 extends MutatedFlowGraphImpl_getEdges<V> {
		@SuppressWarnings("javadoc")
		@Override
		public List<FlowEdge<V>> getEdges() {
			Iterator<Map<V, FlowEdge<V>>> itMaps = graph.values().iterator();
			ArrayList<FlowEdge<V>> edges = new ArrayList<FlowEdge<V>>();
			while (itMaps.hasNext()) {
				edges.addAll(itMaps.next().values());
			}

			if (!edges.isEmpty()) {
				// Which edge is dropped depends on the map iteration order.
				edges.remove(0);
			}

			return edges;
		}
	}

	/**
	 * Replaces one edge with a random one on each call.
	 *
	 */
	class mutation3 extends MutatedFlowGraphImpl_getEdges<V> {
		@Override
		public List<FlowEdge<V>> getEdges() {

			Iterator<Map<V, FlowEdge<V>>> itMaps = graph.values().iterator();
			ArrayList<FlowEdge<V>> edges = new ArrayList<FlowEdge<V>>();

			while (itMaps.hasNext()) {
				edges.addAll(itMaps.next().values());
			}

			if (edges.isEmpty()) {
				return edges;
			} else {
				if (!edges.isEmpty()) {
					if (edges.get(0).getStart() instanceof String) {

						// The method throws once as many edges have been replaced as the graph
						// currently has edges.
						if (changedEdges.size() != edges.size()) {

							int index = 0;
							// This skips edges that are already in changedEdges, so earlier
							// replacements are not removed again.
							while (changedEdges.size() <= edges.size() && index < edges.size()
									&& changedEdges.contains(edges.get(index))) {
								index++;
							}

							edges.remove(index);
							FlowEdge<String> newFlowEdge;
							// The node names range from Route 0 to Route 99 and the capacity from
							// 0 to 9. Neither is stored in the graph.
							newFlowEdge = new CorrectFlowEdgeImpl<String>("Route " + rnd.nextInt(100),
									"Route " + rnd.nextInt(100), rnd.nextInt(10));
							changedEdges.add(newFlowEdge);
							edges.add((FlowEdge<V>) newFlowEdge);
						} else {
							throw new IllegalStateException("Testlist too small. This mutation is not necessary!");
						}
					} else {
						throw new ClassCastException("This mutation works only with Strings!");
					}
				}
			}
			return edges;
		}
	}

}
