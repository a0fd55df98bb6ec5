package org.teldatix.api.exercises.exercise3;

import java.util.List;
import java.util.Set;

/**
 * The residual graph of a flow graph.
 *
 * @param <V> the node type
 */
public interface ResidualGraph<V> {

	Set<V> getNodes();

	List<ResidualEdge<V>> getEdges();

	/**
	 * @throws java.util.NoSuchElementException if the node is null or not in the graph
	 */
	List<ResidualEdge<V>> edgesFrom(V node);

	/**
	 * @return the edge, or null if there is none
	 * @throws IllegalArgumentException if a node is null
	 * @throws java.util.NoSuchElementException if a node is not in the graph
	 */
	ResidualEdge<V> getEdge(V start, V end);
}
