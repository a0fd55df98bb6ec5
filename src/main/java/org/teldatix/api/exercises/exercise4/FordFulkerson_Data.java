/*
 * Builds six flow graphs over string nodes before each test and stores a new
 * CorrectFordFulkersonImpl in sut. Each graph's nodes are added first, so every endpoint named in
 * addEdge already exists. Every link is then added in both directions with the same number, so
 * each pair acts as one undirected link. Treating that third argument as capacity, the worked
 * bounds below give the most flow that can pass from s to t.
 */
package org.teldatix.api.exercises.exercise4;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;
import org.teldatix.internal.game.correct.CorrectFordFulkersonImpl;

public abstract class FordFulkerson_Data {

	protected FlowGraph<String> flowGraph1, flowGraph2, flowGraph3, flowGraphA, flowGraphB, flowGraphC;

	protected FordFulkerson<String> sut;

	@Before
	public void internal_setUp() {
		sut = new CorrectFordFulkersonImpl<>();

		// Iterating a HashSet adds the nodes in hash order, not list order. The set is replaced
		// for each later graph.
		Set<String> nodes = new HashSet<>(Arrays.asList("s", "a", "b", "c", "d", "t"));
		flowGraph1 = new CorrectFlowGraphImpl<>();
		for (String node : nodes) {
			flowGraph1.addNode(node);
		}

		// Nodes s, a and b reach d, c and t only through the a–d pair. No s–t flow can therefore
		// exceed 8.
		flowGraph1.addEdge("s", "a", 10);
		flowGraph1.addEdge("a", "s", 10);
		flowGraph1.addEdge("s", "b", 7);
		flowGraph1.addEdge("b", "s", 7);
		flowGraph1.addEdge("a", "b", 3);
		flowGraph1.addEdge("b", "a", 3);
		flowGraph1.addEdge("a", "d", 8);
		flowGraph1.addEdge("d", "a", 8);
		flowGraph1.addEdge("c", "d", 11);
		flowGraph1.addEdge("d", "c", 11);
		flowGraph1.addEdge("c", "t", 13);
		flowGraph1.addEdge("t", "c", 13);
		flowGraph1.addEdge("d", "t", 6);
		flowGraph1.addEdge("t", "d", 6);

		// Graphs 2, 3, A, B and C share these seven nodes, so only graph 1 lacks e.
		nodes = new HashSet<>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
		flowGraph2 = new CorrectFlowGraphImpl<>();
		for (String node : nodes) {
			flowGraph2.addNode(node);
		}

		flowGraph2.addEdge("s", "a", 12);
		flowGraph2.addEdge("a", "s", 12);
		flowGraph2.addEdge("s", "b", 11);
		flowGraph2.addEdge("b", "s", 11);
		flowGraph2.addEdge("a", "c", 7);
		flowGraph2.addEdge("c", "a", 7);
		// A zero-capacity pair stays in the graph but carries no flow.
		flowGraph2.addEdge("a", "d", 0);
		flowGraph2.addEdge("d", "a", 0);
		flowGraph2.addEdge("b", "c", 5);
		flowGraph2.addEdge("c", "b", 5);
		flowGraph2.addEdge("b", "e", 9);
		flowGraph2.addEdge("e", "b", 9);
		flowGraph2.addEdge("c", "d", 4);
		flowGraph2.addEdge("d", "c", 4);
		flowGraph2.addEdge("d", "e", 3);
		flowGraph2.addEdge("e", "d", 3);
		// The edges entering {d, e, t} are a–d, c–d and b–e, with capacities 0 + 4 + 9 = 13. This
		// bounds the flow at 13, below the 20 into t.
		flowGraph2.addEdge("d", "t", 13);
		flowGraph2.addEdge("t", "d", 13);
		flowGraph2.addEdge("e", "t", 7);
		flowGraph2.addEdge("t", "e", 7);

		// s reaches only a, b and c with positive capacity. Every edge from those nodes toward d
		// or e has capacity 0, so the maximum s–t flow is 0.
		nodes = new HashSet<>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
		flowGraph3 = new CorrectFlowGraphImpl<>();
		for (String node : nodes) {
			flowGraph3.addNode(node);
		}

		flowGraph3.addEdge("s", "a", 13);
		flowGraph3.addEdge("a", "s", 13);
		flowGraph3.addEdge("s", "b", 21);
		flowGraph3.addEdge("b", "s", 21);
		flowGraph3.addEdge("a", "b", 3);
		flowGraph3.addEdge("b", "a", 3);
		flowGraph3.addEdge("a", "c", 8);
		flowGraph3.addEdge("c", "a", 8);
		flowGraph3.addEdge("a", "d", 0);
		flowGraph3.addEdge("d", "a", 0);
		flowGraph3.addEdge("b", "e", 0);
		flowGraph3.addEdge("e", "b", 0);
		flowGraph3.addEdge("c", "e", 0);
		flowGraph3.addEdge("e", "c", 0);
		flowGraph3.addEdge("d", "e", 4);
		flowGraph3.addEdge("e", "d", 4);
		flowGraph3.addEdge("d", "t", 16);
		flowGraph3.addEdge("t", "d", 16);
		flowGraph3.addEdge("e", "t", 18);
		flowGraph3.addEdge("t", "e", 18);

		// t's only links are d–t 7 and e–t 10, so flow is at most 17.
		nodes = new HashSet<>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
		flowGraphA = new CorrectFlowGraphImpl<>();
		for (String node : nodes) {
			flowGraphA.addNode(node);
		}

		flowGraphA.addEdge("s", "a", 15);
		flowGraphA.addEdge("a", "s", 15);
		flowGraphA.addEdge("s", "b", 20);
		flowGraphA.addEdge("b", "s", 20);
		flowGraphA.addEdge("a", "b", 11);
		flowGraphA.addEdge("b", "a", 11);
		flowGraphA.addEdge("a", "c", 3);
		flowGraphA.addEdge("c", "a", 3);
		flowGraphA.addEdge("a", "d", 6);
		flowGraphA.addEdge("d", "a", 6);
		flowGraphA.addEdge("b", "c", 4);
		flowGraphA.addEdge("c", "b", 4);
		flowGraphA.addEdge("b", "e", 8);
		flowGraphA.addEdge("e", "b", 8);
		flowGraphA.addEdge("c", "d", 6);
		flowGraphA.addEdge("d", "c", 6);
		flowGraphA.addEdge("c", "e", 1);
		flowGraphA.addEdge("e", "c", 1);
		flowGraphA.addEdge("d", "e", 7);
		flowGraphA.addEdge("e", "d", 7);
		flowGraphA.addEdge("d", "t", 7);
		flowGraphA.addEdge("t", "d", 7);
		flowGraphA.addEdge("e", "t", 10);
		flowGraphA.addEdge("t", "e", 10);

		// The edges entering {d, e, t} are a–d 3, c–d 11 and b–e 10, which caps flow at 24. That
		// is below the 26 leaving s or entering t.
		nodes = new HashSet<>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
		flowGraphB = new CorrectFlowGraphImpl<>();
		for (String node : nodes) {
			flowGraphB.addNode(node);
		}

		flowGraphB.addEdge("s", "a", 16);
		flowGraphB.addEdge("a", "s", 16);
		flowGraphB.addEdge("s", "b", 10);
		flowGraphB.addEdge("b", "s", 10);
		flowGraphB.addEdge("a", "b", 5);
		flowGraphB.addEdge("b", "a", 5);
		flowGraphB.addEdge("a", "c", 7);
		flowGraphB.addEdge("c", "a", 7);
		flowGraphB.addEdge("a", "d", 3);
		flowGraphB.addEdge("d", "a", 3);
		flowGraphB.addEdge("b", "c", 7);
		flowGraphB.addEdge("c", "b", 7);
		flowGraphB.addEdge("b", "e", 10);
		flowGraphB.addEdge("e", "b", 10);
		flowGraphB.addEdge("c", "d", 11);
		flowGraphB.addEdge("d", "c", 11);
		flowGraphB.addEdge("d", "e", 9);
		flowGraphB.addEdge("e", "d", 9);
		flowGraphB.addEdge("d", "t", 14);
		flowGraphB.addEdge("t", "d", 14);
		flowGraphB.addEdge("e", "t", 12);
		flowGraphB.addEdge("t", "e", 12);

		// Everything leaving {s, a, b} passes through c, via a–c 6 and b–c 4. Flow is therefore at
		// most 10.
		nodes = new HashSet<>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
		flowGraphC = new CorrectFlowGraphImpl<>();
		for (String node : nodes) {
			flowGraphC.addNode(node);
		}

		flowGraphC.addEdge("s", "a", 11);
		flowGraphC.addEdge("a", "s", 11);
		flowGraphC.addEdge("s", "b", 5);
		flowGraphC.addEdge("b", "s", 5);
		flowGraphC.addEdge("a", "b", 7);
		flowGraphC.addEdge("b", "a", 7);
		flowGraphC.addEdge("a", "c", 6);
		flowGraphC.addEdge("c", "a", 6);
		flowGraphC.addEdge("b", "c", 4);
		flowGraphC.addEdge("c", "b", 4);
		flowGraphC.addEdge("c", "d", 11);
		flowGraphC.addEdge("d", "c", 11);
		flowGraphC.addEdge("c", "e", 3);
		flowGraphC.addEdge("e", "c", 3);
		flowGraphC.addEdge("d", "e", 8);
		flowGraphC.addEdge("e", "d", 8);
		// The d–t and e–t links total 13, above the limit of 10 set at c.
		flowGraphC.addEdge("d", "t", 6);
		flowGraphC.addEdge("t", "d", 6);
		flowGraphC.addEdge("e", "t", 7);
		flowGraphC.addEdge("t", "e", 7);

	}
}
