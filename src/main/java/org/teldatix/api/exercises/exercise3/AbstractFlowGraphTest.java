package org.teldatix.api.exercises.exercise3;

/**
 * Base class of the JUnit tests for {@link FlowGraph}. Subclasses test {@link #sut}, which is set
 * to a correct, empty flow graph before every test, with the fixture {@link #nodes} and
 * {@link #edges}.
 */
public abstract class AbstractFlowGraphTest extends FlowGraph_Data {

	public abstract void test_addNode();

	public abstract void test_addEdge();

	public abstract void test_edgesFrom();

	public abstract void test_getEdges();

	public abstract void test_getEdge();

	public abstract void test_getNodes();

	public abstract void test_containsNode();
}
