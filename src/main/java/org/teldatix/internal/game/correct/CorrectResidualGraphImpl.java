package org.teldatix.internal.game.correct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;

/**
 * Reference implementation of {@link ResidualGraph}. It holds one residual edge per ordered node
 * pair that a flow edge connects in either direction, with the capacity
 * c(u,v) - f(u,v) + f(v,u), linked to the edge of the opposite direction as its reverse.
 *
 * @param <V> the node type
 */
public class CorrectResidualGraphImpl<V> implements ResidualGraph<V> {

	/**
	 * Start node to its outgoing residual edges.
	 */
	private final Map<V, List<ResidualEdge<V>>> graph;

	/**
	 * Builds the residual graph of a flow graph.
	 *
	 * @param flowGraph the flow graph
	 */
	public CorrectResidualGraphImpl(final FlowGraph<V> flowGraph) {
		graph = new HashMap<>();
		for (final V node : flowGraph.getNodes()) {
			graph.put(node, new ArrayList<>());
		}
		for (final FlowEdge<V> edge : flowGraph.getEdges()) {
			final V u = edge.getStart();
			final V v = edge.getEnd();
			final ResidualEdge<V> existing = find(u, v);
			if (existing == null) {
				// The edge of the opposite direction carries the flow that can be taken back.
				final ResidualEdge<V> forward = new CorrectResidualEdgeImpl<>(u, v,
						edge.getCapacity() - edge.getFlow());
				final ResidualEdge<V> backward = new CorrectResidualEdgeImpl<>(v, u, edge.getFlow());
				forward.setReverse(backward);
				backward.setReverse(forward);
				graph.get(u).add(forward);
				graph.get(v).add(backward);
			} else {
				// Created earlier as the reverse of the flow edge v->u.
				existing.setCapacity(existing.getCapacity() + edge.getCapacity() - edge.getFlow());
				existing.getReverse().setCapacity(existing.getReverse().getCapacity() + edge.getFlow());
			}
		}
	}

	private ResidualEdge<V> find(final V start, final V end) {
		for (final ResidualEdge<V> edge : graph.get(start)) {
			if (edge.getEnd().equals(end)) {
				return edge;
			}
		}
		return null;
	}

	/**
	 * @return the adjacency map, the oracle Test_A3_5 compares a submission's map with
	 */
	public Map<V, List<ResidualEdge<V>>> getGraph() {
		return graph;
	}

	@Override
	public Set<V> getNodes() {
		return graph.keySet();
	}

	@Override
	public List<ResidualEdge<V>> getEdges() {
		final List<ResidualEdge<V>> edges = new ArrayList<>();
		for (final List<ResidualEdge<V>> list : graph.values()) {
			edges.addAll(list);
		}
		return edges;
	}

	@Override
	public List<ResidualEdge<V>> edgesFrom(final V node) {
		final List<ResidualEdge<V>> edges = graph.get(node);
		if (edges == null) {
			throw new NoSuchElementException("Node does not exist in the residual graph.");
		}
		return edges;
	}

	@Override
	public ResidualEdge<V> getEdge(final V start, final V end) {
		if (start == null || end == null) {
			throw new IllegalArgumentException("Nodes must not be null.");
		}
		if (!graph.containsKey(start) || !graph.containsKey(end)) {
			throw new NoSuchElementException("Both nodes must exist in the residual graph.");
		}
		return find(start, end);
	}
}
