package org.teldatix.internal.game.correct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;

/**
 * Reference implementation of {@link FlowGraph}: an adjacency map from each node to its outgoing
 * edges, keyed by their end node. The mutants of exercise 3 extend it and work on {@link #graph}.
 *
 * @param <V> the node type
 */
public class CorrectFlowGraphImpl<V> implements FlowGraph<V> {

	/**
	 * Start node to (end node to edge).
	 */
	protected Map<V, Map<V, FlowEdge<V>>> graph = new HashMap<>();

	@Override
	public boolean addNode(final V node) {
		if (node == null || graph.containsKey(node)) {
			return false;
		}
		graph.put(node, new HashMap<>());
		return true;
	}

	@Override
	public FlowEdge<V> addEdge(final V start, final V dest, final int capacity) {
		if (graph.containsKey(start) && graph.containsKey(dest)) {
			if (!graph.get(start).containsKey(dest)) {
				graph.get(start).put(dest, new CorrectFlowEdgeImpl<>(start, dest, capacity));
			}
			return graph.get(start).get(dest);
		} else {
			throw new NoSuchElementException("Both nodes must exist in the graph.");
		}
	}

	@Override
	public List<FlowEdge<V>> getEdges() {
		final List<FlowEdge<V>> edges = new ArrayList<>();
		for (final Map<V, FlowEdge<V>> arcs : graph.values()) {
			edges.addAll(arcs.values());
		}
		return edges;
	}

	@Override
	public Set<V> getNodes() {
		return graph.keySet();
	}

	@Override
	public boolean containsNode(final V node) {
		return graph.containsKey(node);
	}

	@Override
	public Collection<FlowEdge<V>> edgesFrom(final V node) {
		final Map<V, FlowEdge<V>> arcs = graph.get(node);
		if (arcs == null) {
			throw new NoSuchElementException("Source node does not exist");
		}
		return arcs.values();
	}

	@Override
	public FlowEdge<V> getEdge(final V start, final V end) {
		if (start == null || end == null) {
			return null;
		}
		final Map<V, FlowEdge<V>> arcs = graph.get(start);
		return arcs == null ? null : arcs.get(end);
	}

	/**
	 * @return how often Test_A3_3 re-runs a stateful edgesFrom mutant: the number of nodes
	 */
	public int getTestLengthEdgesFrom() {
		return graph.size();
	}

	/**
	 * @return how often Test_A3_3 re-runs a stateful getEdges mutant: the number of edges
	 */
	public int getTestLengthGetEdges() {
		return getEdges().size();
	}

	/**
	 * @return how often Test_A3_3 re-runs a stateful getEdge mutant: the number of edges
	 */
	public int getTestLengthGetEdge() {
		return getEdges().size();
	}

	/**
	 * @return how often Test_A3_3 re-runs a stateful getNodes mutant: the number of nodes
	 */
	public int getTestLengthGetNodes() {
		return graph.size();
	}

	/**
	 * @return how often Test_A3_3 re-runs a stateful containsNode mutant: the number of nodes
	 */
	public int getTestLengthContainsNode() {
		return graph.size();
	}
}
