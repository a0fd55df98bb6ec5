/*
 * Stores a directed graph as a map from each node to a map of its outgoing edges keyed by end
 * node, so there is at most one edge per ordered pair; addNode must come before addEdge for both
 * ends, and every lookup reads the same map.
 */
package solutions.exercise3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;

/**
 * A flow graph kept as a map from each node to its outgoing edges, keyed by their end node.
 *
 * @param <V> the node type
 */
public class FlowGraphImpl<V> implements FlowGraph<V>, ExerciseSubmission {

	private Map<V, Map<V, FlowEdge<V>>> graph = new HashMap<>();

	@Override
	public boolean addNode(V node) {
		// A repeated node returns false and keeps its existing edges.
		if (node == null || graph.containsKey(node)) {
			return false;
		}
		graph.put(node, new HashMap<>());
		return true;
	}

	@Override
	public FlowEdge<V> addEdge(V start, V dest, int capacity) {
		// Null nodes are never keys, so they fail here too.
		if (!graph.containsKey(start) || !graph.containsKey(dest)) {
			throw new NoSuchElementException("Both nodes must exist in the graph.");
		}
		Map<V, FlowEdge<V>> arcs = graph.get(start);
		// An existing edge is returned unchanged; the new capacity is ignored.
		if (!arcs.containsKey(dest)) {
			arcs.put(dest, new FlowEdgeImpl<>(start, dest, capacity));
		}
		return arcs.get(dest);
	}

	@Override
	public List<FlowEdge<V>> getEdges() {
		List<FlowEdge<V>> edges = new ArrayList<>();
		for (Map<V, FlowEdge<V>> arcs : graph.values()) {
			edges.addAll(arcs.values());
		}
		return edges;
	}

	@Override
	public Set<V> getNodes() {
		return graph.keySet();
	}

	@Override
	public boolean containsNode(V node) {
		return graph.containsKey(node);
	}

	@Override
	public Collection<FlowEdge<V>> edgesFrom(V node) {
		// Returns the live values view of the node's map, not a copy.
		Map<V, FlowEdge<V>> arcs = graph.get(node);
		if (arcs == null) {
			throw new NoSuchElementException("Source node does not exist.");
		}
		return arcs.values();
	}

	@Override
	public FlowEdge<V> getEdge(V start, V end) {
		if (start == null || end == null) {
			return null;
		}
		Map<V, FlowEdge<V>> arcs = graph.get(start);
		// An unknown start yields null here, where edgesFrom throws.
		return arcs == null ? null : arcs.get(end);
	}
}
