package solutions.exercise3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;

/**
 * The residual graph of a flow graph: one edge per ordered node pair that a flow edge connects
 * in either direction, with the capacity c(u,v) - f(u,v) + f(v,u), linked to the edge of the
 * opposite direction as its reverse.
 *
 * @param <V> the node type
 */
public class ResidualGraphImpl<V> implements ResidualGraph<V>, ExerciseSubmission {

	private Map<V, List<ResidualEdge<V>>> graph;

	public ResidualGraphImpl(FlowGraph<V> flowGraph) {
		graph = new HashMap<>();
		for (V node : flowGraph.getNodes()) {
			graph.put(node, new ArrayList<>());
		}
		for (FlowEdge<V> edge : flowGraph.getEdges()) {
			V u = edge.getStart();
			V v = edge.getEnd();
			ResidualEdge<V> existing = find(u, v);
			if (existing == null) {
				ResidualEdge<V> forward = new ResidualEdgeImpl<>(u, v, edge.getCapacity() - edge.getFlow());
				ResidualEdge<V> backward = new ResidualEdgeImpl<>(v, u, edge.getFlow());
				forward.setReverse(backward);
				backward.setReverse(forward);
				graph.get(u).add(forward);
				graph.get(v).add(backward);
			} else {
				// created before as the reverse of the flow edge v->u
				existing.setCapacity(existing.getCapacity() + edge.getCapacity() - edge.getFlow());
				existing.getReverse().setCapacity(existing.getReverse().getCapacity() + edge.getFlow());
			}
		}
	}

	private ResidualEdge<V> find(V start, V end) {
		for (ResidualEdge<V> edge : graph.get(start)) {
			if (edge.getEnd().equals(end)) {
				return edge;
			}
		}
		return null;
	}

	@Override
	public Set<V> getNodes() {
		return graph.keySet();
	}

	@Override
	public List<ResidualEdge<V>> getEdges() {
		List<ResidualEdge<V>> edges = new ArrayList<>();
		for (List<ResidualEdge<V>> list : graph.values()) {
			edges.addAll(list);
		}
		return edges;
	}

	@Override
	public List<ResidualEdge<V>> edgesFrom(V node) {
		List<ResidualEdge<V>> edges = graph.get(node);
		if (edges == null) {
			throw new NoSuchElementException("Node does not exist in the residual graph.");
		}
		return edges;
	}

	@Override
	public ResidualEdge<V> getEdge(V start, V end) {
		if (start == null || end == null) {
			throw new IllegalArgumentException("Nodes must not be null.");
		}
		if (!graph.containsKey(start) || !graph.containsKey(end)) {
			throw new NoSuchElementException("Both nodes must exist in the residual graph.");
		}
		return find(start, end);
	}
}
