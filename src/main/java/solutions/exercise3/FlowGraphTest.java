/*
 * Checks each FlowGraph operation of the inherited sut against the fixture arrays nodes and edges:
 * most tests first fill the graph through addNodes and addEdges, then compare what the graph
 * reports with the fixtures through outDegree and isFixtureEdge.
 */
package solutions.exercise3;

import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.AbstractFlowGraphTest;
import org.teldatix.api.exercises.exercise3.FlowEdge;

/**
 * Tests a FlowGraph on the fixture nodes s, u, v, t and the fixture edges s->u 5, s->v 7,
 * u->v 9, v->u 9, u->t 4 and v->t 6. Every test starts from the empty graph {@link #sut}.
 */
public class FlowGraphTest extends AbstractFlowGraphTest implements ExerciseSubmission {

	@Test
	@Override
	public void test_addNode() {
		// null is tried before any node exists, so the false result cannot come from a duplicate.
		Assert.assertFalse("null must not be added", sut.addNode(null));
		for (String node : nodes) {
			Assert.assertTrue("a new node must be added", sut.addNode(node));
			Assert.assertTrue("an added node must be contained", sut.containsNode(node));
			Assert.assertTrue("an added node must be listed", sut.getNodes().contains(node));
		}
		// Second pass over the same nodes: each must now be refused, and the final size confirms
		// no duplicates were stored.
		for (String node : nodes) {
			Assert.assertFalse("a node must not be added twice", sut.addNode(node));
		}
		Assert.assertEquals("number of nodes", nodes.length, sut.getNodes().size());
	}

	@Test
	@Override
	public void test_addEdge() {
		addNodes();
		try {
			// x is never added, so an edge from it must raise NoSuchElementException; any other
			// exception escapes and errors the test.
			sut.addEdge("x", "s", 1);
			Assert.fail("an edge from an unknown node must be rejected");
		} catch (NoSuchElementException e) {
			// expected
		}
		try {
			sut.addEdge("s", "x", 1);
			Assert.fail("an edge to an unknown node must be rejected");
		} catch (NoSuchElementException e) {
			// expected
		}
		for (FlowEdge<String> edge : edges) {
			// A new edge is built from the fixture's start, end and capacity, so it is compared by
			// value, not identity.
			FlowEdge<String> added = sut.addEdge(edge.getStart(), edge.getEnd(), edge.getCapacity());
			Assert.assertNotNull("addEdge must return the edge", added);
			Assert.assertTrue("start of the added edge", edge.getStart().equals(added.getStart()));
			Assert.assertTrue("end of the added edge", edge.getEnd().equals(added.getEnd()));
			Assert.assertEquals("capacity of the added edge", edge.getCapacity(), added.getCapacity());
			Assert.assertEquals("a new edge has no flow", 0, added.getFlow());
			// assertSame: getEdge must hand back the very instance addEdge returned.
			Assert.assertSame("the added edge must be in the graph", added, sut.getEdge(edge.getStart(), edge.getEnd()));
			Assert.assertTrue("the added edge must be listed", sut.getEdges().contains(added));
		}
		for (FlowEdge<String> edge : edges) {
			FlowEdge<String> existing = sut.getEdge(edge.getStart(), edge.getEnd());
			// Capacity raised by 10 so that an overwrite shows: a fixture edge of capacity 5 would
			// come back as 15.
			FlowEdge<String> again = sut.addEdge(edge.getStart(), edge.getEnd(), edge.getCapacity() + 10);
			Assert.assertSame("adding an existing edge must return it", existing, again);
			Assert.assertEquals("adding an existing edge must not change it", edge.getCapacity(), again.getCapacity());
		}
		// Re-adding must not grow the edge count.
		Assert.assertEquals("number of edges", edges.length, sut.getEdges().size());
	}

	@Test
	@Override
	public void test_edgesFrom() {
		addNodes();
		addEdges();
		try {
			sut.edgesFrom("x");
			Assert.fail("edgesFrom of an unknown node must be rejected");
		} catch (NoSuchElementException e) {
			// expected
		}
		for (String node : nodes) {
			Collection<FlowEdge<String>> from = sut.edgesFrom(node);
			Assert.assertNotNull("edgesFrom must not return null", from);
			// A node with no outgoing fixture edge has outDegree 0, so an empty but non-null
			// collection is expected.
			Assert.assertEquals("number of edges from " + node, outDegree(node), from.size());
			for (FlowEdge<String> edge : from) {
				Assert.assertTrue("edge must start at " + node, node.equals(edge.getStart()));
				// Matched by start, end and capacity, since the graph holds its own edge objects.
				Assert.assertTrue("unknown edge", isFixtureEdge(edge));
			}
		}
	}

	@Test
	@Override
	public void test_getEdges() {
		// Asserted before addNodes, on the graph as each test receives it.
		Assert.assertTrue("an empty graph has no edges", sut.getEdges().isEmpty());
		addNodes();
		addEdges();
		List<FlowEdge<String>> all = sut.getEdges();
		Assert.assertEquals("number of edges", edges.length, all.size());
		for (FlowEdge<String> edge : all) {
			Assert.assertTrue("unknown edge", isFixtureEdge(edge));
		}
	}

	@Test
	@Override
	public void test_getEdge() {
		addNodes();
		addEdges();
		// Null on either side must return null rather than throw.
		Assert.assertNull("start null", sut.getEdge(null, "s"));
		Assert.assertNull("end null", sut.getEdge("s", null));
		for (FlowEdge<String> edge : edges) {
			FlowEdge<String> found = sut.getEdge(edge.getStart(), edge.getEnd());
			Assert.assertNotNull("edge must be found", found);
			Assert.assertTrue("start of the edge", edge.getStart().equals(found.getStart()));
			Assert.assertTrue("end of the edge", edge.getEnd().equals(found.getEnd()));
			Assert.assertEquals("capacity of the edge", edge.getCapacity(), found.getCapacity());
		}
		// A pair of known nodes without an edge in that direction must give null.
		Assert.assertNull("there is no edge t->s", sut.getEdge("t", "s"));
		Assert.assertNull("x is not in the graph", sut.getEdge("s", "x"));
		// Neither node is known; the lookup must still give null.
		Assert.assertNull("x and y are not in the graph", sut.getEdge("x", "y"));
		// Lookups must leave the edge count as it was.
		Assert.assertEquals("getEdge must not add edges", edges.length, sut.getEdges().size());
	}

	@Test
	@Override
	public void test_getNodes() {
		Assert.assertTrue("an empty graph has no nodes", sut.getNodes().isEmpty());
		addNodes();
		Set<String> all = sut.getNodes();
		Assert.assertEquals("number of nodes", nodes.length, all.size());
		for (String node : nodes) {
			Assert.assertTrue("node " + node + " must be listed", all.contains(node));
		}
	}

	@Test
	@Override
	public void test_containsNode() {
		Assert.assertFalse("an empty graph contains no node", sut.containsNode("x"));
		addNodes();
		for (String node : nodes) {
			Assert.assertTrue("node " + node + " must be contained", sut.containsNode(node));
		}
		Assert.assertFalse("x is not in the graph", sut.containsNode("x"));
	}

	/**
	 * Return values are ignored; test_addNode and test_addEdge check them.
	 */
	private void addNodes() {
		for (String node : nodes) {
			sut.addNode(node);
		}
	}

	private void addEdges() {
		for (FlowEdge<String> edge : edges) {
			sut.addEdge(edge.getStart(), edge.getEnd(), edge.getCapacity());
		}
	}

	/**
	 * Counts fixture edges whose start equals the node, the expected size of edgesFrom.
	 */
	private int outDegree(String node) {
		int degree = 0;
		for (FlowEdge<String> edge : edges) {
			if (edge.getStart().equals(node)) {
				degree++;
			}
		}
		return degree;
	}

	/**
	 * True if some fixture edge has the same start, end and capacity; flow is not compared.
	 */
	private boolean isFixtureEdge(FlowEdge<String> edge) {
		for (FlowEdge<String> fixture : edges) {
			if (fixture.getStart().equals(edge.getStart()) && fixture.getEnd().equals(edge.getEnd())
					&& fixture.getCapacity() == edge.getCapacity()) {
				return true;
			}
		}
		return false;
	}
}
