/*
 * Grades a submitted JUnit test class for a FlowGraph by running each of its test methods against
 * a correct implementation, where the test must pass, and against mutated implementations, where
 * it must fail. Each public test first runs the correct check, then builds the mutants with
 * getMutations and hands each one to test_testMethod. test_testMethod stores the implementation in
 * the static mock field, and SutWrapper's setUp copies it into the submitted test's sut before
 * JUnitCore runs the single named method. The outcome is compared with the expectation, and a
 * failure carries a hint looked up by the implementation's class in mutationDescriptions.
 */
package org.teldatix.internal.exercises.exercise3;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ComparisonFailure;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.teldatix.api.exercises.exercise3.AbstractFlowGraphTest;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

import solutions.exercise3.FlowGraphTest;

public class Test_A3_3_FlowGraphTest {
	
	/**
	 * Maps each implementation class to the hint shown when a submitted test misses it;
	 * test_testMethod throws IllegalStateException for any class not in the map, so every new
	 * mutation class needs an entry in getMutationDescriptions.
	 */
	private HashMap<Class, String> mutationDescriptions;
	
	/* Calling the correct implementation*/
	private CorrectFlowGraphImpl<String> correct;
	
	/* Calling the implementation of the submitted test */
	private static Class<? extends AbstractFlowGraphTest> sutClass;
	
	/* The implementation the submitted tests run against: either the correct one or a mutated one */
	private static FlowGraph<String> mock;
	
	/**
	 * JUnit creates a new instance for every test method, so this map is rebuilt before each test.
	 */
	public Test_A3_3_FlowGraphTest() {
		this.mutationDescriptions = this.getMutationDescriptions();
	}
	
	/**
	 * Runs once before all tests; within this class sutClass is only passed to the submission
	 * checks in setUp, while the runs themselves go through SutWrapper.
	 */
	@BeforeClass
	public static void init() {
		/* loads the submitted test class */
		Test_A3_3_FlowGraphTest.sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise3.FlowGraphTest", AbstractFlowGraphTest.class);
	}
	
	/**
	 * A new correct implementation is built before every test, so no instance is shared across
	 * tests.
	 */
	@Before
	public void setUp() throws CheatingException {
		/* does not allow the submitted TestCases class to contain forbidden packages or methods */
		ExerciseTestUtil.testImplExerciseSubmission(Test_A3_3_FlowGraphTest.sutClass);
		// Either check may throw CheatingException, which fails the current test before any
		// implementation is run.
		ExerciseTestUtil.testInternalPackage(Test_A3_3_FlowGraphTest.sutClass);
		
		/* calling the correct implementation */
		this.correct = new CorrectFlowGraphImpl<>();
	}

	/**
	 * The submitted test_addNode must pass on the correct implementation; an AssertionError from
	 * test_testMethod ends the calling test before any mutant is tried.
	 */
	private void test_addNode_Correct() throws InvocationTargetException {
		mock = this.correct;
		this.test_testMethod(mock, "test_addNode", false);
	}
	
	@Test
	public void test_addNode_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_addNode_Correct();
		
		FlowGraph<String> mock = Mockito.mock(FlowGraph.class);
		Mockito.doAnswer(new Answer<Boolean>() {
			@Override
			public Boolean answer(InvocationOnMock invocation) throws Throwable {
				return true;
			}
		}).when(mock).addNode(Mockito.isNull(String.class));
		
		// The mock assigned in this loop is a local that hides the static field; test_testMethod
		// still stores each mutant in the static field itself. There is no catch here, so any
		// non-assertion failure reported by a run propagates and ends the test.
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_addNode<String>())) {
			mock = mutation;
			this.test_testMethod(mock, "test_addNode", true);
		}
	}
	
	private void test_addEdge_Correct() throws InvocationTargetException {
		mock = this.correct;		
		this.test_testMethod(mock, "test_addEdge", false);
	}
	
	@Test
	public void test_addEdge_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_addEdge_Correct();
		
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_addEdge<String>())) {
			mock = mutation;
			try{
				// Only a ComparisonFailure cause is absorbed, which skips the expectation check
				// for that mutant and moves to the next one; any other cause ends the whole test.
				this.test_testMethod(mock, "test_addEdge", true);
			}catch(InvocationTargetException exc){
				// A ComparisonFailure is counted as a failure by the listener and does not reach
				// here. Any other cause is rethrown.
				if(!exc.getCause().getClass().equals(ComparisonFailure.class)){
					// Rewraps just the cause, so the rethrown exception carries the original
					// throwable directly.
					throw new InvocationTargetException(exc.getCause());
				}
			}
		}
	}
	
	private void test_edgesFrom_Correct() throws InvocationTargetException {
		mock = this.correct;
		this.test_testMethod(mock, "test_edgesFrom", false);		
	}
	
	@Test
	public void test_edgesFrom_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_edgesFrom_Correct();
		
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_edgesFrom<String>())) {
			mock = mutation;
			try{
				// mutation4 reuses the same instance for every repetition; the count comes from
				// the correct implementation, and every single run must fail, so a submitted test
				// that catches this fault only some of the time is rejected.
				if(mutation.getClass() == MutatedFlowGraphImpl_edgesFrom.mutation4.class){
					/* mutation must be tested multiple times thanks to random picking */
					for(int i = 0; i < this.correct.getTestLengthEdgesFrom(); i++){
						this.test_testMethod(mock, "test_edgesFrom", true);
					}
				}else if(mutation.getClass() == MutatedFlowGraphImpl_edgesFrom.mutation5.class){
					MutatedFlowGraphImpl_edgesFrom<String> parentMutation = new MutatedFlowGraphImpl_edgesFrom<String>();
					/* mutation must be tested multiple times thanks to random picking */
					for(int i = 0; i < this.correct.getTestLengthEdgesFrom(); i++){
						// mutation5 is an inner class, so each repetition builds a new instance
						// through the parent with the qualified new syntax; its class stays the
						// same, so the hint lookup in test_testMethod still matches.
						mock = parentMutation.new mutation5();
						this.test_testMethod(mock, "test_edgesFrom", true);
					}				
				}else{
					this.test_testMethod(mock, "test_edgesFrom", true);
				}
			}catch(InvocationTargetException exc){
				/* checks if test failed due to a wrong thrown exception */
				if(!exc.getCause().getClass().equals(NoSuchElementException.class) &&
						!exc.getCause().getClass().equals(IllegalStateException.class)){
					throw new InvocationTargetException(exc.getCause());
				}
			}
		}
	}
	
	private void test_getEdges_Correct() throws InvocationTargetException {
		mock = this.correct;
		this.test_testMethod(mock, "test_getEdges", false);	
	}
	
	@Test
	public void test_getEdges_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_getEdges_Correct();
		
		
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_getEdges<String>())) {
			mock = mutation;
			try{
				if(mutation.getClass() == MutatedFlowGraphImpl_getEdges.mutation3.class){
					// parentMutation is the enclosing instance needed to build a new mutation3 on
					// each of the getTestLengthGetEdges repetitions.
					MutatedFlowGraphImpl_getEdges<String> parentMutation = new MutatedFlowGraphImpl_getEdges<String>();
					for(int i = 0; i < this.correct.getTestLengthGetEdges(); i++){
						mock = parentMutation.new mutation3();
						this.test_testMethod(mock, "test_getEdges", true);
					}
				}else{
					this.test_testMethod(mock, "test_getEdges", true);
				}
			}catch(InvocationTargetException exc){
				/* checks if test failed due to a wrong thrown exception */
				if(!exc.getCause().getClass().equals(IllegalStateException.class)){
					// This wraps the caught exception itself, so the rethrown exception's cause is
					// the InvocationTargetException from test_testMethod rather than the original
					// throwable, one level deeper than in the sibling methods.
					throw new InvocationTargetException(exc);
				}
			}
		}
	}
	
	private void test_getEdge_Correct() throws InvocationTargetException {
		mock = this.correct;
		this.test_testMethod(mock, "test_getEdge", false);
	}
	
	@Test
	public void test_getEdge_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		this.test_getEdge_Correct();
		
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_getEdge<String>())) {
			mock = mutation;
			try{
				// mutation5 is rebuilt from a new parent on each of the getTestLengthGetEdge
				// repetitions, and each run must fail on its own.
				if(mutation.getClass() == MutatedFlowGraphImpl_getEdge.mutation5.class){
					MutatedFlowGraphImpl_getEdge<String> parentMutation = new MutatedFlowGraphImpl_getEdge<String>();
					for(int i = 0; i < this.correct.getTestLengthGetEdge(); i++){
						mock = parentMutation.new mutation5();
						this.test_testMethod(mock, "test_getEdge", true);
					}
				}else{
					this.test_testMethod(mock, "test_getEdge", true);
				}
			}catch(InvocationTargetException exc){
				/* checks if test failed due to a wrong thrown exception */
				if(!exc.getCause().getClass().equals(IllegalStateException.class) &&
						!exc.getCause().getClass().equals(IllegalArgumentException.class)){
					throw new InvocationTargetException(exc.getCause());
				}
			}
		}
	}
	
	private void test_getNodes_Correct() throws InvocationTargetException {
		mock = this.correct;
		this.test_testMethod(mock, "test_getNodes", false);
	}
	
	@Test
	public void test_getNodes_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_getNodes_Correct();
		
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_getNodes<String>())) {
			mock = mutation;
			try{
				// mutation3 gets a new instance per repetition, getTestLengthGetNodes times, the
				// same pattern as the other repeated mutants.
				if(mutation.getClass() == MutatedFlowGraphImpl_getNodes.mutation3.class){
					MutatedFlowGraphImpl_getNodes<String> parentMutation = new MutatedFlowGraphImpl_getNodes<String>();
					for(int i = 0; i < this.correct.getTestLengthGetNodes(); i++){
						mock = parentMutation.new mutation3();
						this.test_testMethod(mock, "test_getNodes", true);
					}
				}else{
					this.test_testMethod(mock, "test_getNodes", true);
				}
			}catch(InvocationTargetException exc){
				System.out.println();
				/* checks if test failed due to a wrong thrown exception */
				if(!exc.getCause().getClass().equals(IllegalArgumentException.class)){
					throw new InvocationTargetException(exc.getCause());
				}
			}
		}
	}
	
	private void test_containsNode_Correct() throws InvocationTargetException{
		mock = this.correct;
		this.test_testMethod(mock, "test_containsNode", false);
	}
	
	@Test
	public void test_containsNode_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException{
		test_containsNode_Correct();
		
		for(FlowGraph<String> mutation : this.getMutations(new MutatedFlowGraphImpl_containsNode<String>())){
			mock = mutation;
			// mutation2 is repeated on the same instance; with no catch in this method, any
			// exception from a run propagates and ends the test.
			if(mutation.getClass() == MutatedFlowGraphImpl_containsNode.mutation2.class){
				/* mutation must be tested multiple times thanks to random picking */
				for(int i = 0; i < this.correct.getTestLengthContainsNode(); i++){
					this.test_testMethod(mock, "test_containsNode", true);
				}
			}else{
				this.test_testMethod(mock, "test_containsNode", true);
			}
		}
	}
	
	/** Runs the submitted tests against the implementation currently held in {@code mock} */
	public static class SutWrapper extends FlowGraphTest {
		/**
		 * JUnit builds SutWrapper itself for each run, so the implementation can only reach it
		 * through the static field; this setUp copies it into the inherited sut before the
		 * submitted test method runs.
		 */
		@Before
		public void setUp() {
			sut = Test_A3_3_FlowGraphTest.mock;
		}
	}
	
	/**
	 * Runs one test method of the submitted FlowGraph test against the given implementation
	 * and asserts the outcome
	 * 
	 * @param mock - the FlowGraph implementation the submitted test runs against
	 * @param methodName - the String name of the method to test
	 * @param expectFailure - if true, mock is expected to fail
	 * @throws InvocationTargetException
	 */
	private void test_testMethod(FlowGraph<String> mock, String methodName, boolean expectFailure)
			throws InvocationTargetException {
		// Must be set before runner.run, because SutWrapper's setUp reads it during the run.
		Test_A3_3_FlowGraphTest.mock = mock;
		
		/* where to store relevant test data for later */
		final boolean[] failed = {false};
		// One-element arrays let the anonymous listener write results back, since captured locals
		// must be effectively final.
		final Throwable[] exception = {null};

		/* creates a new JUnitCore runner */
		JUnitCore runner = new JUnitCore();
		// Request.method runs one method, but if several failures arrive, a later non-assertion
		// failure overwrites an earlier one in exception[0].
		runner.addListener(new RunListener() {
			@Override
			public void testFailure(Failure failure) throws Exception {
				// An AssertionError, subclasses such as ComparisonFailure included, counts as a
				// plain failure. Any other throwable is kept as an exception and rethrown below
				// unless the caller catches it.
				if (!(failure.getException() instanceof AssertionError)) {
					/* assert errors will lead to "failed" indeed, we put other exceptions (coding-problems) in here. */
					exception[0] = failure.getException();
				}
				// Any failure, assertion or not, marks the run as failed.
				failed[0] = true;
			}
		});
		
		/* run the test by JUnit's Request API */
		runner.run(Request.method(SutWrapper.class, methodName));

		/* check exceptions and re-throw/omit them if occurred (e.g. thrown when casting is not allowed, etc.) */
		if (exception[0] != null) {
			// These messages are what JUnit reports when the requested method is not a runnable
			// test or the class has none; such a failure becomes an IllegalStateException naming
			// the method, with the original failure as its cause.
			if ((exception[0].getMessage() != null) && ((exception[0].getMessage().startsWith("No tests found matching Method")) ||
					(exception[0].getMessage().equals("No runnable methods")))){
				throw new InvocationTargetException(new IllegalStateException("There was no test method found. Please use @Test-Annotation for \""+methodName+"\" method!", exception[0]));
			}
			// Any other non-assertion failure is rethrown wrapped, leaving the caller to decide
			// whether it is acceptable for that mutant; the expectation below is then not checked.
			throw new InvocationTargetException(exception[0]);
		}
		
		String errorMessage;
		if(mock.getClass() != null){
			// The runtime class must be a key in the map; the correct implementation maps to an
			// empty hint, while a mutant rebuilt through its parent keeps its inner class and so
			// still matches.
			if(this.mutationDescriptions.get(mock.getClass()) == null){
				throw new IllegalStateException("There's no description for this mutation (" + mock.getClass().getName() + ")! Please add a new one into " + this.getClass().getName() + "!");
			}else{
				errorMessage = this.mutationDescriptions.get(mock.getClass());
			}
		}else{
			errorMessage = "";
		}
		
		/* finally assert if expectation and outcome are the same */
		String msg1 = expectFailure ? "Your JUnit test couldn't detect an error in a wrong implementation of " : "Your JUnit test detected an error in a correct implementation of ";
		String msg2 = expectFailure ? "\n\tSmall hint: The wrong method "+ errorMessage : "";
		// Passes only when failed[0] equals expectFailure: the correct implementation must cause
		// no failure, and each mutant at least one.
		Assert.assertThat(msg1 + methodName + msg2, failed[0], Matchers.is(expectFailure));
	}
	
	/**
	 * Returns one instance of every class declared directly inside the given object's class, each
	 * built with that object as its enclosing instance, the first constructor parameter of a
	 * non-static inner class. The parent itself is not included, getDeclaredClasses gives no
	 * guaranteed order, and a nested class without such a constructor makes the lookup throw
	 * NoSuchMethodException.
	 */
	private List<FlowGraph<String>> getMutations(FlowGraph<String> mutationParentClass) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException{
		List<FlowGraph<String>> result = new ArrayList<FlowGraph<String>>();
		Class<?>[] mutations = mutationParentClass.getClass().getDeclaredClasses();

		for(Class<?> innerClass : mutations){
			Object mutation = innerClass.getDeclaredConstructor(mutationParentClass.getClass()).newInstance(mutationParentClass);
			// The cast checks only the FlowGraph type at runtime, because the String argument is
			// erased; a declared class that is not a FlowGraph fails here with ClassCastException.
			result.add((FlowGraph<String>) mutation);
		}

		return result;
	}
	
	/**
	 * Lookups use the exact runtime class, so entries name the concrete inner mutation classes
	 * rather than their outer classes.
	 */
	private HashMap<Class, String> getMutationDescriptions(){
		HashMap<Class, String> mutationDescriptions = new HashMap<Class, String>();
		
		// The correct implementation's hint is empty because hints are only appended to the
		// message when a failure was expected.
		mutationDescriptions.put(CorrectFlowGraphImpl.class, "");
		
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation1.class, "adds flow edge although start is not available in graph.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation2.class, "adds flow edge although destination is not available in graph.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation3.class, "adds flow edge with an initialized flow greater than 0.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation4.class, "adds an edge to graph, even if same edge already exists.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation5.class, "flips start and destination of edge.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation6.class, "adds edge with wrong capacity.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation7.class, "returns edge but doesn't add it.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addEdge.mutation8.class, "adds edge with wrong end.");

		mutationDescriptions.put(MutatedFlowGraphImpl_addNode.mutation1.class, "adds node if node already exists in graph.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addNode.mutation2.class, "always returns false.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addNode.mutation3.class, "does not add node, but returns true.");
		mutationDescriptions.put(MutatedFlowGraphImpl_addNode.mutation4.class, "does no null check.");

		mutationDescriptions.put(MutatedFlowGraphImpl_containsNode.mutation1.class, "returns true even if node does not exist.");
		mutationDescriptions.put(MutatedFlowGraphImpl_containsNode.mutation2.class, "returns false for one node.");

		mutationDescriptions.put(MutatedFlowGraphImpl_edgesFrom.mutation1.class, "does not throw a \"NoSuchElementException\".");
		mutationDescriptions.put(MutatedFlowGraphImpl_edgesFrom.mutation2.class, "removes first value for given node in graph.");
		mutationDescriptions.put(MutatedFlowGraphImpl_edgesFrom.mutation3.class, "removes last value for given node in graph.");
		mutationDescriptions.put(MutatedFlowGraphImpl_edgesFrom.mutation4.class, "removes a random node from graph.");
		mutationDescriptions.put(MutatedFlowGraphImpl_edgesFrom.mutation5.class, "swaps start & end from a random edge.");

		mutationDescriptions.put(MutatedFlowGraphImpl_getEdge.mutation1.class, "does no null check for start");
		mutationDescriptions.put(MutatedFlowGraphImpl_getEdge.mutation2.class, "does no null check for end");
		mutationDescriptions.put(MutatedFlowGraphImpl_getEdge.mutation3.class, "adds & returns edge even if the two nodes exist, but no corresponding edge does");
		mutationDescriptions.put(MutatedFlowGraphImpl_getEdge.mutation4.class, "adds & returns edge even if one node doesn't exist in graph");
		mutationDescriptions.put(MutatedFlowGraphImpl_getEdge.mutation5.class, "changes edges' capacity");

		mutationDescriptions.put(MutatedFlowGraphImpl_getEdges.mutation1.class, "Returns a not-empty List, by an empty graph");
		mutationDescriptions.put(MutatedFlowGraphImpl_getEdges.mutation2.class, "removes one outgoing edge");
		mutationDescriptions.put(MutatedFlowGraphImpl_getEdges.mutation3.class, "removes one edge & adds a random new one");

		mutationDescriptions.put(MutatedFlowGraphImpl_getNodes.mutation1.class, "removes first node");
		mutationDescriptions.put(MutatedFlowGraphImpl_getNodes.mutation2.class, "adds a random Node");
		mutationDescriptions.put(MutatedFlowGraphImpl_getNodes.mutation3.class, "replaces randomly one node by a new (wrong) one");
		
		return mutationDescriptions;
	}
	
}
