package org.teldatix.internal.game.correct;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;
import org.teldatix.api.exercises.exercise4.FordFulkerson;

/**
 * Reference implementation of {@link FordFulkerson}, finding augmenting paths by breadth-first
 * search (Edmonds-Karp).
 *
 * @param <V> the node type
 */
public class CorrectFordFulkersonImpl<V> implements FordFulkerson<V> {

	/**
	 * Length of the last augmented path.
	 */
	private int testLengthAugmentPath = 1;

	@Override
	public void findMaxFlow(final FlowGraph<V> graph, final V start, final V target) {
		if (graph == null || start == null || target == null) {
			throw new IllegalArgumentException("Parameters are not allowed to be null");
		}
		if (!graph.containsNode(start) || !graph.containsNode(target)) {
			throw new NoSuchElementException("Start and end nodes must be in the flow network!");
		}
		final ResidualGraph<V> residualGraph = new CorrectResidualGraphImpl<>(graph);
		Deque<ResidualEdge<V>> path;
		while ((path = findPath(start, target, residualGraph)) != null) {
			augmentPath(path);
		}
		// The flow of an edge is what its residual edge lost, counting only what goes its way.
		for (final FlowEdge<V> edge : graph.getEdges()) {
			final int residual = residualGraph.getEdge(edge.getStart(), edge.getEnd()).getCapacity();
			edge.setFlow(Math.max(0, edge.getCapacity() - residual));
		}
	}

	/**
	 * Finds a shortest path of edges with residual capacity.
	 *
	 * @return the edges of the path from the one into target back to the one out of start, or
	 *         null if there is no such path
	 */
	@Override
	public Deque<ResidualEdge<V>> findPath(final V start, final V target, final ResidualGraph<V> graph) {
		if (start == null || target == null || graph == null) {
			throw new IllegalArgumentException("Parameters are not allowed to be null");
		}
		final Map<V, ResidualEdge<V>> predecessors = new HashMap<>();
		final Set<V> visited = new HashSet<>();
		final Deque<V> queue = new ArrayDeque<>();
		visited.add(start);
		queue.add(start);
		while (!queue.isEmpty() && !predecessors.containsKey(target)) {
			final V node = queue.poll();
			for (final ResidualEdge<V> edge : graph.edgesFrom(node)) {
				if (edge.getCapacity() > 0 && visited.add(edge.getEnd())) {
					predecessors.put(edge.getEnd(), edge);
					queue.add(edge.getEnd());
				}
			}
		}
		if (!predecessors.containsKey(target)) {
			return null;
		}
		final Deque<ResidualEdge<V>> path = new ArrayDeque<>();
		V node = target;
		while (!node.equals(start)) {
			final ResidualEdge<V> edge = predecessors.get(node);
			path.addLast(edge);
			node = edge.getStart();
		}
		return path;
	}

	@Override
	public void augmentPath(final Deque<ResidualEdge<V>> path) {
		if (path == null) {
			throw new IllegalArgumentException("Path is not allowed to be null.");
		}
		testLengthAugmentPath = path.size();
		int capacity = Integer.MAX_VALUE;
		for (final ResidualEdge<V> edge : path) {
			capacity = Math.min(capacity, edge.getCapacity());
		}
		for (final ResidualEdge<V> edge : path) {
			edge.addFlow(capacity);
		}
	}

	/**
	 * @return how often Test_A4_2 re-runs the stateful augmentPath mutant: the length of the
	 *         last augmented path
	 */
	public int getTestLengthAugmentPath() {
		return testLengthAugmentPath;
	}
}
