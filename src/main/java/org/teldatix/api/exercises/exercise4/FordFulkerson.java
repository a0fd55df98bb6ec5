package org.teldatix.api.exercises.exercise4;

import java.util.Deque;

import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;

/**
 * The Ford-Fulkerson algorithm for the maximum flow of a flow graph.
 *
 * @param <V> the node type
 */
public interface FordFulkerson<V> {

	void findMaxFlow(FlowGraph<V> graph, V start, V target);

	Deque<ResidualEdge<V>> findPath(V start, V target, ResidualGraph<V> graph);

	void augmentPath(Deque<ResidualEdge<V>> path);
}
