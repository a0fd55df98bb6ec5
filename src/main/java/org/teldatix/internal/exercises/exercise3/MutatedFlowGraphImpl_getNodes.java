/*
 * Builds three faulty versions of a flow graph's getNodes, each an inner subclass that reads its
 * own node-to-edges map. They drop a node, invent a node for an empty graph, or swap one node for
 * a random name per call. The random source and the counter are private to the enclosing instance,
 * so all mutation objects built from one parent share them.
 */
package org.teldatix.internal.exercises.exercise3;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Mutations of CorrectFlowGraphImpl.getNodes().
 *
 * @param <V>
 *            type of the nodes in the flow graph
 */

public class MutatedFlowGraphImpl_getNodes<V> extends CorrectFlowGraphImpl<V> {

	private Random rnd = new Random();
	/**
	 * Position of the next node mutation3 drops. It only grows.
	 */
	private int index = 0;

	/**
	 * Leaves out the first node.
	 */
	class mutation1 extends MutatedFlowGraphImpl_getNodes<V> {
		@Override
		public Set<V> getNodes() {
			ArrayList<V> nodes = new ArrayList<V>();
			nodes.addAll(graph.keySet());

			if (!nodes.isEmpty()) {
				// Which node goes first depends on the map's key order.
				nodes.remove(0);
			}

			return new HashSet<V>(nodes);

		}
	}

	/**
	 * Adds a random node to an empty node set.
	 */
	class mutation2 extends MutatedFlowGraphImpl_getNodes<V> {
		@Override
		public Set<V> getNodes() {
			ArrayList<V> nodes = new ArrayList<V>(graph.keySet());
			if (nodes.isEmpty()) {
				try {
					// The cast is erased and never fails, so a String is stored whatever V is.
					ArrayList<String> newNodes = (ArrayList<String>) nodes;
					newNodes.add("Route" + rnd.nextInt(100));
					return (Set<V>) new HashSet<String>(newNodes);
				} catch (ClassCastException exc) {
					throw new ClassCastException("This mutation works only with a String-Test!");
				}
			} else {
				return graph.keySet();
			}
		}
	}

	/**
	 * Replaces one node with a random one on each call.
	 */
	class mutation3 extends MutatedFlowGraphImpl_getNodes<V> {
		@Override
		public Set<V> getNodes() {
			ArrayList<V> nodes = new ArrayList<V>(graph.keySet());
			// With three nodes, calls one to three drop positions 0, 1 and 2. The fourth call
			// throws.
			if (index < nodes.size()) {
				if (nodes.get(index) instanceof String) {
					nodes.remove(index);
					index++;
					String newNode = "Route" + rnd.nextInt(100);
					// The random name may match a remaining node, which leaves the set one
					// smaller.
					nodes.add((V) newNode);
					return new HashSet<V>(nodes);

				} else {
					throw new ClassCastException("This mutation works only with Strings!");
				}
			} else {
				if (nodes.isEmpty()) {
					return new HashSet<V>(nodes);
				} else {
					throw new IllegalArgumentException(
							"Testlist too small. This mutation is not necessary!");
				}
			}
		}
	}
}
