package org.teldatix.api.exercises.exercise3;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * A directed graph whose edges carry a capacity and a flow.
 *
 * @param <V> the node type
 */
public interface FlowGraph<V> {

	/**
	 * @return false if the node is null or already in the graph
	 */
	boolean addNode(V node);

	/**
	 * Adds an edge, or returns the existing one unchanged.
	 * 
	 * @throws java.util.NoSuchElementException if a node is not in the graph
	 */
	FlowEdge<V> addEdge(V start, V dest, int capacity);

	List<FlowEdge<V>> getEdges();

	Set<V> getNodes();

	boolean containsNode(V node);

	/**
	 * @throws java.util.NoSuchElementException if the node is not in the graph
	 */
	Collection<FlowEdge<V>> edgesFrom(V node);

	/**
	 * @return the edge, or null if there is none
	 */
	FlowEdge<V> getEdge(V start, V end);
}
