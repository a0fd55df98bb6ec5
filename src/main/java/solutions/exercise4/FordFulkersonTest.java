/*
 * Tests findPath, augmentPath and findMaxFlow of the inherited sut on the fixture flow graphs:
 * path tests build a ResidualGraphImpl and check the edges found, augment tests push one
 * hand-built path and compare residual capacities afterwards, and max-flow tests run the whole
 * algorithm and sum the flows at the source and target.
 */
package solutions.exercise4;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.junit.Assert;
import org.junit.Test;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;
import org.teldatix.api.exercises.exercise4.AbstractFordFulkersonTest;

import solutions.exercise3.ResidualGraphImpl;

/**
 * Tests a FordFulkerson on the fixture graphs. Every connection of a fixture graph exists in
 * both directions with the same capacity.
 */
public class FordFulkersonTest extends AbstractFordFulkersonTest implements ExerciseSubmission {

	@Test
	@Override
	public void test_findPath1() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph1);
		Deque<ResidualEdge<String>> path = sut.findPath("s", "t", residualGraph);
		// the shortest path is s-a-d-t, listed from the edge into t back to the edge out of s
		assertPath(path, "t", "d", "a", "s");
	}

	@Test
	@Override
	public void test_findPath2() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph2);
		Deque<ResidualEdge<String>> path = sut.findPath("s", "t", residualGraph);
		// s-b-e-t, three edges, listed from e->t back to s->b.
		assertPath(path, "t", "e", "b", "s");
	}

	@Test
	@Override
	public void test_findPath_IsNull() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph3);
		// With no residual path from s to t the result is null, not an empty deque.
		Assert.assertNull("there is no path from s to t", sut.findPath("s", "t", residualGraph));
	}

	@Test
	@Override
	public void test_findPath_ParameterStartIsNull() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph1);
		try {
			sut.findPath(null, "t", residualGraph);
			Assert.fail("start null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	@Override
	public void test_findPath_ParameterTargetIsNull() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph1);
		try {
			sut.findPath("s", null, residualGraph);
			Assert.fail("target null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	@Override
	public void test_findPath_ParameterGraphIsNull() {
		try {
			// A null graph must be rejected before it is used.
			sut.findPath("s", "t", null);
			Assert.fail("graph null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	@Override
	public void test_augmentPath1() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph1);
		Deque<ResidualEdge<String>> path = new ArrayDeque<>();
		// The path is assembled from s toward t; augmentPath takes the minimum over all edges
		// first, so the order of the deque does not matter to it.
		path.add(residualGraph.getEdge("s", "b"));
		path.add(residualGraph.getEdge("b", "a"));
		path.add(residualGraph.getEdge("a", "d"));
		path.add(residualGraph.getEdge("d", "t"));
		sut.augmentPath(path);

		// the bottleneck is b->a with 3
		assertCapacities(residualGraph, "s", "a", 10, 10);
		// Worked through: s->b and b->s both held 7 before, and moving the bottleneck 3 gives
		// 7-3=4 forward and 7+3=10 backward; edges off the path, like s-a, keep equal values.
		assertCapacities(residualGraph, "s", "b", 4, 10);
		// b->a held 3 both ways; it falls to 0 and a->b rises to 6.
		assertCapacities(residualGraph, "a", "b", 6, 0);
		assertCapacities(residualGraph, "a", "d", 5, 11);
		assertCapacities(residualGraph, "c", "d", 11, 11);
		assertCapacities(residualGraph, "c", "t", 13, 13);
		assertCapacities(residualGraph, "d", "t", 3, 9);
	}

	@Test
	@Override
	public void test_augmentPath2() {
		ResidualGraph<String> residualGraph = new ResidualGraphImpl<>(flowGraph2);
		Deque<ResidualEdge<String>> path = new ArrayDeque<>();
		path.add(residualGraph.getEdge("s", "a"));
		path.add(residualGraph.getEdge("a", "c"));
		path.add(residualGraph.getEdge("c", "b"));
		path.add(residualGraph.getEdge("b", "e"));
		path.add(residualGraph.getEdge("e", "t"));
		sut.augmentPath(path);

		// the bottleneck is c->b with 5
		assertCapacities(residualGraph, "s", "a", 7, 17);
		// s-b is not on the path and keeps 11 both ways.
		assertCapacities(residualGraph, "s", "b", 11, 11);
		assertCapacities(residualGraph, "a", "c", 2, 12);
		// 0 in both directions before and after; the path does not touch a-d.
		assertCapacities(residualGraph, "a", "d", 0, 0);
		// c->b held 5 both ways, so it falls to 0 while b->c rises to 10.
		assertCapacities(residualGraph, "b", "c", 10, 0);
		assertCapacities(residualGraph, "b", "e", 4, 14);
		assertCapacities(residualGraph, "c", "d", 4, 4);
		assertCapacities(residualGraph, "d", "e", 3, 3);
		assertCapacities(residualGraph, "d", "t", 13, 13);
		// e->t held 7 both ways, so it ends at 7-5=2 and 7+5=12.
		assertCapacities(residualGraph, "e", "t", 2, 12);
	}

	@Test
	@Override
	public void test_augmentPath_ParameterNull() {
		try {
			sut.augmentPath(null);
			Assert.fail("path null must be rejected");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	@Override
	public void test_findMaxFlow_flowGraphA() {
		assertMaxFlow(flowGraphA, 17);
	}

	@Test
	@Override
	public void test_findMaxFlow_flowGraphB() {
		assertMaxFlow(flowGraphB, 24);
	}

	@Test
	@Override
	public void test_findMaxFlow_flowGraphC() {
		assertMaxFlow(flowGraphC, 10);
	}

	@Test
	@Override
	public void test_findMaxFlow_ParameterGraphIsNull() {
		try {
			sut.findMaxFlow(null, "s", "t");
			Assert.fail("graph null must be rejected");
		} catch (Exception e) {
			Assert.assertTrue("graph null must raise an IllegalArgumentException", e instanceof IllegalArgumentException);
		}
	}

	@Test
	@Override
	public void test_findMaxFlow_ParameterStartIsNull() {
		try {
			sut.findMaxFlow(flowGraphA, null, "t");
			Assert.fail("start null must be rejected");
		} catch (Exception e) {
			Assert.assertTrue("start null must raise an IllegalArgumentException", e instanceof IllegalArgumentException);
		}
	}

	@Test
	@Override
	public void test_findMaxFlow_ParameterTargetIsNull() {
		try {
			sut.findMaxFlow(flowGraphA, "s", null);
			Assert.fail("target null must be rejected");
		} catch (Exception e) {
			Assert.assertTrue("target null must raise an IllegalArgumentException", e instanceof IllegalArgumentException);
		}
	}

	@Test
	@Override
	public void test_findMaxFlow_ParameterTargetNotInGraph() {
		try {
			// x is not a node of the graph, so NoSuchElementException is expected rather than
			// IllegalArgumentException.
			sut.findMaxFlow(flowGraphA, "s", "x");
			Assert.fail("a target outside the graph must be rejected");
		} catch (NoSuchElementException e) {
			// expected
		}
	}

	/**
	 * Asserts that the path leads through the given nodes, from the target back to the start.
	 */
	private void assertPath(Deque<ResidualEdge<String>> path, String... nodes) {
		Assert.assertNotNull("a path must be found", path);
		// n nodes span n-1 edges.
		Assert.assertEquals("length of the path", nodes.length - 1, path.size());
		Iterator<ResidualEdge<String>> it = path.iterator();
		for (int i = 0; i < nodes.length - 1; i++) {
			ResidualEdge<String> edge = it.next();
			// Edge i must end at nodes[i] and start at nodes[i+1], walking from target to start.
			Assert.assertTrue("end of edge " + i, nodes[i].equals(edge.getEnd()));
			Assert.assertTrue("start of edge " + i, nodes[i + 1].equals(edge.getStart()));
		}
	}

	private void assertCapacities(ResidualGraph<String> residualGraph, String u, String v, int forward, int backward) {
		// Both directions of the pair are read; getEdge must find each.
		Assert.assertEquals("capacity of " + u + "->" + v, forward, residualGraph.getEdge(u, v).getCapacity());
		Assert.assertEquals("capacity of " + v + "->" + u, backward, residualGraph.getEdge(v, u).getCapacity());
	}

	/**
	 * Runs the algorithm on a fixture graph, whose source s has the edges s->a and s->b and
	 * whose target t the edges d->t and e->t.
	 */
	private void assertMaxFlow(FlowGraph<String> graph, int expected) {
		// findMaxFlow writes flows into the fixture graph, which is then read back through
		// getEdge.
		sut.findMaxFlow(graph, "s", "t");
		// Only s->a and s->b are summed for the outflow, and d->t and e->t for the inflow.
		int dispatched = graph.getEdge("s", "a").getFlow() + graph.getEdge("s", "b").getFlow();
		int arrived = graph.getEdge("d", "t").getFlow() + graph.getEdge("e", "t").getFlow();
		// Both sums must equal the expected maximum, so flow leaving s must all arrive at t.
		Assert.assertEquals("flow out of s", expected, dispatched);
		Assert.assertEquals("flow into t", expected, arrived);
	}
}
