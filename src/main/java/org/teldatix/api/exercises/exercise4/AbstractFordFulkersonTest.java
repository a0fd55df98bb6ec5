package org.teldatix.api.exercises.exercise4;

/**
 * Base class of the JUnit tests for {@link FordFulkerson}. Subclasses test {@link #sut}, which is
 * set to a correct implementation before every test, on the fixture graphs.
 */
public abstract class AbstractFordFulkersonTest extends FordFulkerson_Data {

	public abstract void test_findPath1();

	public abstract void test_findPath2();

	public abstract void test_findPath_IsNull();

	public abstract void test_findPath_ParameterStartIsNull();

	public abstract void test_findPath_ParameterTargetIsNull();

	public abstract void test_findPath_ParameterGraphIsNull();

	public abstract void test_augmentPath1();

	public abstract void test_augmentPath2();

	public abstract void test_augmentPath_ParameterNull();

	public abstract void test_findMaxFlow_flowGraphA();

	public abstract void test_findMaxFlow_flowGraphB();

	public abstract void test_findMaxFlow_flowGraphC();

	public abstract void test_findMaxFlow_ParameterGraphIsNull();

	public abstract void test_findMaxFlow_ParameterStartIsNull();

	public abstract void test_findMaxFlow_ParameterTargetIsNull();

	public abstract void test_findMaxFlow_ParameterTargetNotInGraph();
}
