/*
 * JUnit 4 tests for FordFulkersonImpl from solutions.exercise4, covering findPath, augmentPath and
 * findMaxFlow on graph fixtures inherited from FordFulkerson_Data. Every test first passes setUp,
 * which runs the submission checks of ExerciseTestUtil and then internal_setUp. Later tests call
 * earlier test methods directly as prerequisites through preFindPathTests, preAugmenPathTests and
 * prefindMaxFlowTests, calling setUp again after each one. A failing prerequisite therefore fails
 * the dependent test. Boolean fields record which prerequisites have already passed on this
 * instance.
 */
package org.teldatix.internal.exercises.exercise4;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;
import org.teldatix.api.exercises.exercise4.FordFulkerson;
import org.teldatix.api.exercises.exercise4.FordFulkerson_Data;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.correct.CorrectResidualGraphImpl;

import solutions.exercise4.FordFulkersonImpl;

public class Test_A4_1_FordFulkerson extends FordFulkerson_Data {

	/**
	 * Set once per class in init; setUp passes it to the checks in ExerciseTestUtil, while the
	 * tests themselves construct FordFulkersonImpl directly.
	 */
	@SuppressWarnings("rawtypes")
	private static Class<? extends FordFulkerson> sutClass;

	/*
	 * These are boolean flags to check if individual tests were passed, so
	 * that prerequisite tests are only run once.
	 */
	private boolean test_findPath_ParameterStartIsNull = false;
	private boolean test_findPath_ParameterTargetIsNull = false;
	private boolean test_findPath_ParameterGraphIsNull = false;
	private boolean test_findPath_IsNull = false; 
	/**
	 * These four flags are set at the end of their own test methods, so a test whose assertion
	 * fails never sets its flag.
	 */
	private boolean test_findPath1 = false;
	private boolean test_findPath2 = false;
	private boolean test_augmentPath_ParameterNull = false;
	private boolean test_augmentPath1 = false;
	private boolean test_augmentPath2 = false;
	private boolean test_findMaxFlow_ParameterNull = false;

	/**
	 * Sets up the test class.
	 */
	@BeforeClass
	public static void init() {
		// Sets up the test
		sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise4.FordFulkersonImpl", FordFulkerson.class);
	}

	// ================================================================================
	// Test cases
	// ================================================================================

	@Before
	public void setUp() throws CheatingException {
		// Runs before every test and again after each chained prerequisite; a CheatingException
		// thrown by these checks propagates out of setUp.
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		ExerciseTestUtil.testInternalPackage(sutClass);
		// internal_setUp comes from FordFulkerson_Data, which also supplies flowGraph1 to
		// flowGraph3 and flowGraphA to flowGraphC.
		super.internal_setUp();
	}

	@Test
	public void test_findPath_ParameterStartIsNull() throws IllegalArgumentException {

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		// Built from flowGraph2 so that the null start is the only bad argument.
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph2);;

		// Catches Exception only: the AssertionError from Assert.fail is an Error and escapes the
		// catch. The class check is exact, so a subclass of IllegalArgumentException also fails
		// the test.
		try {
			sut.findPath(null, "t", resGraph);
			Assert.fail("Wrong exception handling for \"findPath(...)\": expected an IllegalArgumentException!");
		} catch (Exception exc) {
			Assert.assertEquals("Wrong exception handling for \"findPath(...)\"", IllegalArgumentException.class, exc.getClass());
		}

	}
	
	@Test
	public void test_findPath_ParameterTargetIsNull() throws IllegalArgumentException {

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph2);;

		try {
			sut.findPath("s", null, resGraph);
			Assert.fail("Wrong exception handling for \"findPath(...)\": expected an IllegalArgumentException!");
		} catch (Exception exc) {
			Assert.assertEquals("Wrong exception handling for \"findPath(...)\"", IllegalArgumentException.class, exc.getClass());
		}

	}
	
	@Test
	public void test_findPath_ParameterGraphIsNull() throws IllegalArgumentException {

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();

		try {
			sut.findPath("s", "t", null);
			Assert.fail("Wrong exception handling for \"findPath(...)\": expected an IllegalArgumentException!");
		} catch (Exception exc) {
			Assert.assertEquals("Wrong exception handling for \"findPath(...)\"", IllegalArgumentException.class, exc.getClass());
		}

	}

	@Test
	public void test_findPath_IsNull() {

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		// flowGraph3 is expected to offer no s-to-t path, so findPath must return null; an empty
		// deque fails this assertion.
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph3);

		Deque<ResidualEdge<String>> path = sut.findPath("s", "t", resGraph);
		Assert.assertNull("Wrong implementation of \"findPath(...)\" by no possible path in test graph!", path);

	}

	/**
	 * Runs the three null-parameter tests and the no-path test as prerequisites, each once per
	 * instance as tracked by its flag, calling setUp after each; a CheatingException from setUp
	 * becomes a failure.
	 */
	private void preFindPathTests() {
		
		try {	
			if (!test_findPath_ParameterStartIsNull) {
				test_findPath_ParameterStartIsNull();
				test_findPath_ParameterStartIsNull = true;
				setUp();
			}
			
			if (!test_findPath_ParameterTargetIsNull) {
				test_findPath_ParameterTargetIsNull();
				test_findPath_ParameterTargetIsNull = true;
				setUp();
			}
			
			if (!test_findPath_ParameterGraphIsNull) {
				test_findPath_ParameterGraphIsNull();
				test_findPath_ParameterGraphIsNull = true;
				setUp();
			}
			
			if (!test_findPath_IsNull) {
				test_findPath_IsNull();
				test_findPath_IsNull = true;
				setUp();
			}
			
		} catch (CheatingException exc) {
			// Reached only through setUp; an assertion failing inside the chained tests is an
			// AssertionError and passes through this catch.
			Assert.fail("CHEATER!!!");
		}
	}

	@Test
	public void test_findPath1() {
		// Any failing parameter or no-path test fails this test before the path is examined.
		preFindPathTests();
		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph1);

		Deque<ResidualEdge<String>> path = sut.findPath("s", "t", resGraph);
		Assert.assertNotNull("Implementation of \"findPath(\"s\", \"t\", new ResidualGraphImpl<>(flowGraph1))\" returns \"null\"!", path);
		String[] strPath = { "s", "a", "d", "t" };
		// A path over four nodes must hold exactly three edges.
		Assert.assertEquals("Wrong implementation of \"findPath(...)\" by \"flowGraph1\" from \"s\" to \"t\".",
				strPath.length - 1, path.size());
		// The deque lists edges from target back to start: count-- is read before count, so the
		// first edge must be d->t, then a->d, then s->a. Nodes are compared with ==, so they must
		// be the same String instances as these literals.
		int count = strPath.length - 1;
		for (ResidualEdge<String> edge : path) {
			Assert.assertTrue("Wrong implementation of \"findPath(...)\" by \"flowGraph1\" from \"s\" to \"t\".",
					edge.getEnd() == strPath[count--] && edge.getStart() == strPath[count]);
		}

		// Only reached when every assertion passed; prefindMaxFlowTests reads this flag.
		test_findPath1 = true;
	}

	@Test
	public void test_findPath2() {
		preFindPathTests();
		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph2);

		Deque<ResidualEdge<String>> path = sut.findPath("s", "t", resGraph);
		Assert.assertNotNull("Implementation of \"findPath(\"s\", \"t\", new ResidualGraphImpl<>(flowGraph2))\" returns \"null\"!", path);
		// Same target-first check as in test_findPath1, expecting e->t, then b->e, then s->b.
		String[] strPath = { "s", "b", "e", "t" };
		Assert.assertEquals("Wrong implementation of \"findPath(...)\" by \"flowGraph2\" from \"s\" to \"t\".",
				strPath.length - 1, path.size());
		int count = strPath.length - 1;
		for (ResidualEdge<String> edge : path) {
			Assert.assertTrue("Wrong implementation of \"findPath(...)\" by \"flowGraph2\" from \"s\" to \"t\".",
					edge.getEnd() == strPath[count--] && edge.getStart() == strPath[count]);
		}

		test_findPath2 = true;
	}

	// ----------------------------------------------------------------------------------------------------------------------------------------------------------------------

	@Test
	public void test_augmentPath_ParameterNull() throws IllegalArgumentException {

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();

		try {
			sut.augmentPath(null);
			Assert.fail("Wrong exception handling for \"augmentPath(...)\": expected an IllegalArgumentException!");
		} catch (Exception exc) {
			Assert.assertEquals("Wrong exception handling for \"augmentPath(...)\"", IllegalArgumentException.class, exc.getClass());
		}

	}

	/**
	 * Chains the null-path test once per instance and then calls setUp again.
	 */
	private void preAugmenPathTests() {

		try {
			if (!test_augmentPath_ParameterNull) {
				test_augmentPath_ParameterNull();
				test_augmentPath_ParameterNull = true;
				setUp();

			}
		} catch (CheatingException e) {
			Assert.fail("CHEATER");
		}
	}

	@Test
	public void test_augmentPath1() {
		// A failing null-path test fails this test before the path is built.
		preAugmenPathTests();
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph1);

		// The path is given in start-to-target order s, b, a, d, t, unlike the target-first deque
		// findPath is expected to return; an ArrayDeque iterates in insertion order.
		Deque<ResidualEdge<String>> path = new ArrayDeque<ResidualEdge<String>>();
		path.add(resGraph.getEdge("s", "b"));
		path.add(resGraph.getEdge("b", "a"));
		path.add(resGraph.getEdge("a", "d"));
		path.add(resGraph.getEdge("d", "t"));

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		sut.augmentPath(path);

		// Every residual edge, on the path or not, is checked together with its reverse; b->a is
		// expected at 0, the path edge whose residual capacity is used up.
		String msg = "Wrong implementation of \"augmentPath(...)\" by \"flowGraph1\".";

		// s->a: 10
		Assert.assertEquals(msg, 10, resGraph.getEdge("s", "a").getCapacity());
		Assert.assertEquals(msg, 10, resGraph.getEdge("a", "s").getCapacity());

		// s->b: 4
		Assert.assertEquals(msg, 4, resGraph.getEdge("s", "b").getCapacity());
		Assert.assertEquals(msg, 10, resGraph.getEdge("b", "s").getCapacity());

		// a->b: 6
		Assert.assertEquals(msg, 6, resGraph.getEdge("a", "b").getCapacity());
		Assert.assertEquals(msg, 0, resGraph.getEdge("b", "a").getCapacity());

		// a->d: 5
		Assert.assertEquals(msg, 5, resGraph.getEdge("a", "d").getCapacity());
		Assert.assertEquals(msg, 11, resGraph.getEdge("d", "a").getCapacity());

		// c->d: 11
		Assert.assertEquals(msg, 11, resGraph.getEdge("c", "d").getCapacity());
		Assert.assertEquals(msg, 11, resGraph.getEdge("d", "c").getCapacity());

		// c->t: 13
		Assert.assertEquals(msg, 13, resGraph.getEdge("c", "t").getCapacity());
		Assert.assertEquals(msg, 13, resGraph.getEdge("t", "c").getCapacity());

		// d->t: 3
		Assert.assertEquals(msg, 3, resGraph.getEdge("d", "t").getCapacity());
		Assert.assertEquals(msg, 9, resGraph.getEdge("t", "d").getCapacity());

		test_augmentPath1 = true;
	}

	@Test
	public void test_augmentPath2() {
		preAugmenPathTests();
		ResidualGraph<String> resGraph = new CorrectResidualGraphImpl<String>(flowGraph2);

		Deque<ResidualEdge<String>> path = new ArrayDeque<ResidualEdge<String>>();
		path.add(resGraph.getEdge("s", "a"));
		path.add(resGraph.getEdge("a", "c"));
		path.add(resGraph.getEdge("c", "b"));
		path.add(resGraph.getEdge("b", "e"));
		path.add(resGraph.getEdge("e", "t"));

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		sut.augmentPath(path);

		// c->b is expected at 0, the path edge whose residual capacity is used up; a->d and d->a,
		// which are off the path, are both expected at 0.
		String msg = "Wrong implementation of \"augmentPath(...)\" by \"flowGraph2\".";

		// s->a 7
		Assert.assertEquals(msg, 7, resGraph.getEdge("s", "a").getCapacity());
		Assert.assertEquals(msg, 17, resGraph.getEdge("a", "s").getCapacity());

		// s->b 11
		Assert.assertEquals(msg, 11, resGraph.getEdge("s", "b").getCapacity());
		Assert.assertEquals(msg, 11, resGraph.getEdge("b", "s").getCapacity());

		// a->c 2
		Assert.assertEquals(msg, 2, resGraph.getEdge("a", "c").getCapacity());
		Assert.assertEquals(msg, 12, resGraph.getEdge("c", "a").getCapacity());

		// a->d 0
		Assert.assertEquals(msg, 0, resGraph.getEdge("a", "d").getCapacity());
		Assert.assertEquals(msg, 0, resGraph.getEdge("d", "a").getCapacity());

		// b->c 10
		Assert.assertEquals(msg, 10, resGraph.getEdge("b", "c").getCapacity());
		Assert.assertEquals(msg, 0, resGraph.getEdge("c", "b").getCapacity());

		// b->e 4
		Assert.assertEquals(msg, 4, resGraph.getEdge("b", "e").getCapacity());
		Assert.assertEquals(msg, 14, resGraph.getEdge("e", "b").getCapacity());

		// c->d 4
		Assert.assertEquals(msg, 4, resGraph.getEdge("c", "d").getCapacity());
		Assert.assertEquals(msg, 4, resGraph.getEdge("d", "c").getCapacity());

		// d->e 3
		Assert.assertEquals(msg, 3, resGraph.getEdge("d", "e").getCapacity());
		Assert.assertEquals(msg, 3, resGraph.getEdge("e", "d").getCapacity());

		// d->t 13
		Assert.assertEquals(msg, 13, resGraph.getEdge("d", "t").getCapacity());
		Assert.assertEquals(msg, 13, resGraph.getEdge("t", "d").getCapacity());

		// e->t 2
		Assert.assertEquals(msg, 2, resGraph.getEdge("e", "t").getCapacity());
		Assert.assertEquals(msg, 12, resGraph.getEdge("t", "e").getCapacity());

		test_augmentPath2 = true;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------

	@Test
	public void test_findMaxFlow_ParameterNull() throws IllegalArgumentException {

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();

		try {
			// flowGraphB and target are valid, so only the null start may trigger the exception;
			// null graph or target is not tried here.
			sut.findMaxFlow(flowGraphB, null, "t");
			Assert.fail("Wrong exception handling for \"findMaxFlow(...)\": expected an IllegalArgumentException!");
		} catch (Exception exc) {
			Assert.assertEquals("Wrong exception handling for \"findMaxFlow(...)\"", IllegalArgumentException.class, exc.getClass());
		}

	}

	/**
	 * Runs every earlier test method unless its flag shows it passed on this instance, and calls
	 * setUp after each. Those methods chain their own findPath and augmentPath prerequisites. The
	 * first four flags are set inside the test methods themselves, so only the last one is set
	 * here.
	 */
	private void prefindMaxFlowTests() {
		try {
			if (!test_findPath1) {
				test_findPath1();
				setUp();
			}
			if (!test_findPath2) {
				test_findPath2();
				setUp();
			}
			if (!test_augmentPath1) {
				test_augmentPath1();
				setUp();
			}
			if (!test_augmentPath2) {
				test_augmentPath2();
				setUp();
			}
			if (!test_findMaxFlow_ParameterNull) {
				test_findMaxFlow_ParameterNull();
				test_findMaxFlow_ParameterNull = true;
				setUp();
			}
		} catch (CheatingException e) {
			Assert.fail("CHEATER");
		}
	}

	@Test
	public void test_findMaxFlow_flowGraphA() {
		// A failure in any chained test fails this one before findMaxFlow runs.
		prefindMaxFlowTests();

		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();

		// The max flow is read as the total on the edges leaving s (s->a and s->b), which must
		// equal the total on the edges into t (d->t and e->t); no other edge is checked.
		sut.findMaxFlow(flowGraphA, "s", "t");
		int dispatched = 0;
		int arrived = 0;
		FlowEdge<String> e = flowGraphA.getEdge("s", "a");

		dispatched += e.getFlow();
		e = flowGraphA.getEdge("s", "b");
		dispatched += e.getFlow();

		e = flowGraphA.getEdge("d", "t");
		arrived += e.getFlow();
		e = flowGraphA.getEdge("e", "t");
		arrived += e.getFlow();

		// Expects 17 here; the same four-edge check expects 24 for flowGraphB and 10 for
		// flowGraphC.
		Assert.assertEquals("Wrong implementation of \"findMaxFlow(...)\". Maxflow for \"flowGraphA\" wrong.", dispatched, 17);
		Assert.assertTrue("Wrong implementation of \"findMaxFlow(...)\". Dispatched does NOT correspond with arrived flow for \"flowGraphA\".",
				dispatched == arrived);
	}

	@Test
	public void test_findMaxFlow_flowGraphB() {
		prefindMaxFlowTests();
		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();

		sut.findMaxFlow(flowGraphB, "s", "t");
		int dispatched = 0;
		int arrived = 0;
		FlowEdge<String> e = flowGraphB.getEdge("s", "a");

		dispatched += e.getFlow();
		e = flowGraphB.getEdge("s", "b");
		dispatched += e.getFlow();

		e = flowGraphB.getEdge("d", "t");
		arrived += e.getFlow();
		e = flowGraphB.getEdge("e", "t");
		arrived += e.getFlow();

		Assert.assertEquals("Wrong implementation of \"findMaxFlow(...)\". Maxflow for \"flowGraphB\" wrong.", dispatched, 24);
		Assert.assertTrue("Wrong implementation of \"findMaxFlow(...)\". Dispatched does NOT correspond with arrived flow for \"flowGraphB\".",
				arrived == dispatched);

	}

	@Test
	public void test_findMaxFlow_flowGraphC() {
		prefindMaxFlowTests();
		FordFulkersonImpl<String> sut = new FordFulkersonImpl<String>();
		sut.findMaxFlow(flowGraphC, "s", "t");
		int dispatched = 0;
		int arrived = 0;
		FlowEdge<String> e = flowGraphC.getEdge("s", "a");
		dispatched += e.getFlow();
		e = flowGraphC.getEdge("s", "b");
		dispatched += e.getFlow();

		e = flowGraphC.getEdge("d", "t");
		arrived += e.getFlow();
		e = flowGraphC.getEdge("e", "t");
		arrived += e.getFlow();

		Assert.assertEquals("Wrong implementation of \"findMaxFlow(...)\". Maxflow for \"flowGraphC\" wrong.", dispatched, 10);
		Assert.assertTrue("Wrong implementation of \"findMaxFlow(...)\". Dispatched does NOT correspond with arrived flow for \"flowGraphC\".",
				arrived == dispatched);
	}

}
