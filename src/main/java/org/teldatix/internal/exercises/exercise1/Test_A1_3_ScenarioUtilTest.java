/*
 * Grades a submitted JUnit test class, loaded by name as an AbstractScenarioUtilTest, by running
 * its test methods against implementations whose behaviour is known. For each outer test the named
 * method is run through JUnitCore inside SutWrapper, whose @Before swaps in the implementation
 * held in the static mock field. Run against CorrectScenarioUtil the submitted method must pass;
 * run against a Mockito mock stubbed with other counts, or one that accepts null arguments, it
 * must fail with an AssertionError. Any other throwable from the submitted test is rethrown
 * wrapped in InvocationTargetException.
 */
package org.teldatix.internal.exercises.exercise1;

import static org.hamcrest.Matchers.is;
import static org.mockito.Matchers.eq;
import static org.mockito.Matchers.isNull;
import static org.mockito.Matchers.notNull;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.mockito.Mockito;
import org.teldatix.api.exercises.exercise1.AbstractScenarioUtilTest;
import org.teldatix.api.exercises.exercise1.ScenarioUtil;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

import solutions.exercise1.ScenarioUtilTest;

public class Test_A1_3_ScenarioUtilTest {

	/**
	 * Used in the shown code only for screening; the tests themselves run through SutWrapper,
	 * which extends the imported ScenarioUtilTest directly.
	 */
	private static Class<? extends AbstractScenarioUtilTest> sutClass;

	@BeforeClass
	public static void init(){
		sutClass  = ExerciseTestUtil.loadImplementation("solutions.exercise1.ScenarioUtilTest", AbstractScenarioUtilTest.class);
	}

	@Before
	public void setUp() throws CheatingException{
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);

		ExerciseTestUtil.testInternalPackage(sutClass);
	}

	private static ScenarioUtil mock;

	/**
	 * Two runs of the same method: first against a fresh CorrectScenarioUtil expecting a pass,
	 * then against the given mock expecting a failure.
	 */
	private void test_testMethod(ScenarioUtil mock, String methodName) throws InvocationTargetException{
		ScenarioUtil correctImpl = new CorrectScenarioUtil();
		test_testMethod(correctImpl, methodName, false);

		test_testMethod(mock, methodName, true);
	}

	private void test_testMethod(ScenarioUtil mock, String methodName, boolean expectFailure) throws InvocationTargetException{
		// set mock as field so that the SutWrapper can access it
		Test_A1_3_ScenarioUtilTest.mock = mock;

		// One-element arrays let the anonymous listener record results, since locals captured by
		// an inner class cannot be reassigned.
		final boolean[] failed = new boolean[]{false};
		final Throwable[] exception = new Throwable[] {null};

		JUnitCore runner = new JUnitCore();
		runner.addListener(new RunListener(){
			@Override public void testFailure(Failure failure) throws Exception{
				// A failure whose exception is an AssertionError, subclasses such as
				// ComparisonFailure included, counts as detection. Any other throwable is kept and
				// rethrown after the run.
				if(!(failure.getException() instanceof AssertionError)){
					exception[0] = failure.getException();
				}
				// Set for every failure, but a non-assertion failure is rethrown below before this
				// flag is read.
				failed[0] = true;
			}
		});

		// Request.method runs only the named method; methods inherited from ScenarioUtilTest are
		// found on SutWrapper and run with its @Before applied.
		runner.run(Request.method(SutWrapper.class, methodName));

		// A crash in the submitted test, for example a NullPointerException, errors this test
		// instead of being counted as detection.
		if(exception[0] != null){
			throw new InvocationTargetException(exception[0]);
		}

		String msg1, msg2;
		// The suffix is matched after lowercasing, so "testGetConsumers_Parameters" takes the
		// first pair of messages.
		if(methodName.toLowerCase().endsWith("_parameters"))
		{
			msg1 = "Your JUnit test couldn't detect an error in a wrong implementation of \n\t ";
			msg2 = ". Make sure to use sut variable & check all possible false inputs!";
		} else {
			msg1 = "Your JUnit test detected an error in a correct implementation of ";
			msg2 = ".\n\tMake sure to use sut variable!";
		}

		// Passes when the submitted test failed exactly when a failure was expected.
		Assert.assertThat(msg1 + methodName + msg2, failed[0], is(expectFailure));
	}

	public static class SutWrapper extends ScenarioUtilTest{
		@Before
		public void init(){
			// JUnit 4 runs superclass @Before methods before the subclass's, so this assignment
			// comes after the submission's own setup of sut.
			this.sut = Test_A1_3_ScenarioUtilTest.mock;
		}
	}

	// tests for the submitted JUnit tests, run against a correct and a wrong implementation

	@Test
	public void testGetPowerLinesByType() throws InvocationTargetException{
		// reset on a freshly created mock leaves it unchanged.
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);
		Mockito.reset(mock);
		// Each stub matches a non-null graph and one exact type; unmatched calls get Mockito's
		// default empty list.
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.HIGH_VOLTAGE))).thenReturn(getTypesFromGraph(10, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.MEDIUM_VOLTAGE))).thenReturn(getTypesFromGraph(4, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.LOW_VOLTAGE))).thenReturn(getTypesFromGraph(3, PowerLine.class));
		test_testMethod(mock, "testGetPowerLinesByType");

		// Every reset and restub is followed by its own run expecting failure, so each of the
		// three count triples must be caught.
		Mockito.reset(mock);
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.HIGH_VOLTAGE))).thenReturn(getTypesFromGraph(11, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.MEDIUM_VOLTAGE))).thenReturn(getTypesFromGraph(5, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.LOW_VOLTAGE))).thenReturn(getTypesFromGraph(3, PowerLine.class));
		test_testMethod(mock, "testGetPowerLinesByType");

		Mockito.reset(mock);
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.HIGH_VOLTAGE))).thenReturn(getTypesFromGraph(11, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.MEDIUM_VOLTAGE))).thenReturn(getTypesFromGraph(4, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), eq(PowerLineType.LOW_VOLTAGE))).thenReturn(getTypesFromGraph(2, PowerLine.class));

		test_testMethod(mock, "testGetPowerLinesByType");
	}

	@Test
	public void testGetPowerLinesByType_Parameters() throws InvocationTargetException{
		// The correct implementation must pass the submitted parameter test before any faulty mock
		// is tried.
		ScenarioUtil correctImpl = new CorrectScenarioUtil();
		test_testMethod(correctImpl, "testGetPowerLinesByType_Parameters", false);

		// type == null is not rejected
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);
		// Only the case of a non-null graph with a null type returns normally, so only a check on
		// that case can make the submitted test fail.
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), isNull(PowerLineType.class))).thenReturn(getTypesFromGraph(1, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(isNull(Graph.class), notNull(PowerLineType.class))).thenThrow(IllegalArgumentException.class);
		Mockito.when(mock.getPowerLinesByType(isNull(Graph.class), isNull(PowerLineType.class))).thenThrow(IllegalArgumentException.class);
		test_testMethod(mock, "testGetPowerLinesByType_Parameters");

		// graph == null is not rejected
		Mockito.reset(mock);
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), isNull(PowerLineType.class))).thenThrow(IllegalArgumentException.class);
		// Now a null graph with a non-null type slips through while both other null cases still
		// throw.
		Mockito.when(mock.getPowerLinesByType(isNull(Graph.class), notNull(PowerLineType.class))).thenReturn(getTypesFromGraph(1, PowerLine.class));
		Mockito.when(mock.getPowerLinesByType(isNull(Graph.class), isNull(PowerLineType.class))).thenThrow(IllegalArgumentException.class);
		test_testMethod(mock, "testGetPowerLinesByType_Parameters");

		// graph and type both null is not rejected
		Mockito.reset(mock);
		Mockito.when(mock.getPowerLinesByType(notNull(Graph.class), isNull(PowerLineType.class))).thenThrow(IllegalArgumentException.class);
		Mockito.when(mock.getPowerLinesByType(isNull(Graph.class), notNull(PowerLineType.class))).thenThrow(IllegalArgumentException.class);
		// Here only both arguments null is accepted, which a test of the single-null cases alone
		// would not catch.
		Mockito.when(mock.getPowerLinesByType(isNull(Graph.class), isNull(PowerLineType.class))).thenReturn(getTypesFromGraph(1, PowerLine.class));
		test_testMethod(mock, "testGetPowerLinesByType_Parameters");
	}

	@Test
	public void testGetConsumers() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		// 41 mocks for any non-null graph; the submitted test must fail on this, so 41 must not be
		// the count it expects.
		Mockito.when(mock.getConsumers(notNull(Graph.class))).thenReturn(getTypesFromGraph(41, Consumer.class));
		test_testMethod(mock, "testGetConsumers");
	}

	@Test
	public void testGetConsumers_Parameters() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		// A raw null argument matches only a null graph, which now returns 41 elements instead of
		// throwing, so a submitted test expecting IllegalArgumentException fails and counts as
		// detection.
		Mockito.when(mock.getConsumers(null)).thenReturn(getTypesFromGraph(41, Consumer.class));

		test_testMethod(mock, "testGetConsumers_Parameters");
	}

	@Test
	public void testGetControllableConsumers() throws Exception{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		Mockito.when(mock.getControllableConsumers(notNull(Graph.class))).thenReturn(getTypesFromGraph(41, ControllableConsumer.class));
		test_testMethod(mock, "testGetControllableConsumers");
	}

	@Test
	public void testGetControllableConsumers_Parameters() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		// Same pattern as for getConsumers: null is answered with a list, not an exception.
		Mockito.when(mock.getControllableConsumers(null)).thenReturn(getTypesFromGraph(41, ControllableConsumer.class));

		test_testMethod(mock, "testGetControllableConsumers_Parameters");
	}

	@Test
	public void testGetControllableProducers() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		Mockito.when(mock.getControllableProducers(notNull(Graph.class))).thenReturn(getTypesFromGraph(41, ControllableProducer.class));
		test_testMethod(mock, "testGetControllableProducers");
	}

	@Test
	public void testGetControllableProducers_Parameters() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		Mockito.when(mock.getControllableProducers(null)).thenReturn(getTypesFromGraph(41, ControllableProducer.class));
		test_testMethod(mock, "testGetControllableProducers_Parameters");
	}

	@Test
	public void testGetProducers() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		Mockito.when(mock.getProducers(notNull(Graph.class))).thenReturn(getTypesFromGraph(41, Producer.class));
		test_testMethod(mock, "testGetProducers");
	}

	@Test
	public void testGetProducers_Parameters() throws InvocationTargetException{
		ScenarioUtil mock = Mockito.mock(ScenarioUtil.class);

		Mockito.when(mock.getProducers(null)).thenReturn(getTypesFromGraph(41, Producer.class));
		test_testMethod(mock, "testGetProducers_Parameters");
	}

	// HELPER method
	private <T> List<T> getTypesFromGraph(int reqNo, Class<T> type){
		List<T> ret = new ArrayList<T>();
		for (int i = 0; i < reqNo; i++) {
			ret.add(Mockito.mock(type));
		}
		return ret;
	}
}
