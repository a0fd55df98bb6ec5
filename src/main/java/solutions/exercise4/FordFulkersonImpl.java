package solutions.exercise4;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;
import org.teldatix.api.exercises.exercise4.FordFulkerson;

import solutions.exercise3.ResidualGraphImpl;

/**
 * The Ford-Fulkerson algorithm with augmenting paths found by breadth-first search
 * (Edmonds-Karp).
 *
 * @param <V> the node type
 */
public class FordFulkersonImpl<V> implements FordFulkerson<V>, ExerciseSubmission {

	@Override
	public void findMaxFlow(FlowGraph<V> graph, V start, V target) {
		if (graph == null || start == null || target == null) {
			throw new IllegalArgumentException("Parameters are not allowed to be null.");
		}
		if (!graph.containsNode(start) || !graph.containsNode(target)) {
			throw new NoSuchElementException("Start and end nodes must be in the flow network!");
		}
		ResidualGraph<V> residualGraph = new ResidualGraphImpl<>(graph);
		Deque<ResidualEdge<V>> path;
		while ((path = findPath(start, target, residualGraph)) != null) {
			augmentPath(path);
		}
		// the flow of an edge is the capacity its residual edge lost, counted in its own direction only
		for (FlowEdge<V> edge : graph.getEdges()) {
			int residual = residualGraph.getEdge(edge.getStart(), edge.getEnd()).getCapacity();
			edge.setFlow(Math.max(0, edge.getCapacity() - residual));
		}
	}

	/**
	 * Finds a shortest path of edges with residual capacity left.
	 *
	 * @return the edges from the one into target back to the one out of start, or null if there
	 *         is no such path
	 */
	@Override
	public Deque<ResidualEdge<V>> findPath(V start, V target, ResidualGraph<V> graph) {
		if (start == null || target == null || graph == null) {
			throw new IllegalArgumentException("Parameters are not allowed to be null.");
		}
		Map<V, ResidualEdge<V>> predecessors = new HashMap<>();
		Set<V> visited = new HashSet<>();
		Deque<V> queue = new ArrayDeque<>();
		visited.add(start);
		queue.add(start);
		while (!queue.isEmpty() && !predecessors.containsKey(target)) {
			V node = queue.poll();
			for (ResidualEdge<V> edge : graph.edgesFrom(node)) {
				if (edge.getCapacity() > 0 && visited.add(edge.getEnd())) {
					predecessors.put(edge.getEnd(), edge);
					queue.add(edge.getEnd());
				}
			}
		}
		if (!predecessors.containsKey(target)) {
			return null;
		}
		Deque<ResidualEdge<V>> path = new ArrayDeque<>();
		V node = target;
		while (!node.equals(start)) {
			ResidualEdge<V> edge = predecessors.get(node);
			path.addLast(edge);
			node = edge.getStart();
		}
		return path;
	}

	@Override
	public void augmentPath(Deque<ResidualEdge<V>> path) {
		if (path == null) {
			throw new IllegalArgumentException("Path is not allowed to be null.");
		}
		int capacity = Integer.MAX_VALUE;
		for (ResidualEdge<V> edge : path) {
			capacity = Math.min(capacity, edge.getCapacity());
		}
		for (ResidualEdge<V> edge : path) {
			edge.addFlow(capacity);
		}
	}
}
