/*
 * Checks a submitted JUnit test class for Ford-Fulkerson by running its test methods against
 * Mockito mocks of FordFulkerson instead of a real implementation. Each public @Test first runs
 * one student method against a mock that behaves correctly and expects it to pass, then runs it
 * against one or more wrong mocks and expects it to fail. Wrong behaviour comes either from a
 * hand-written stub or from the inner classes of the mutation objects, which getMutations finds by
 * reflection. test_testMethod is the shared path: it puts the mock into a static field, runs one
 * method of SutWrapper through JUnitCore, and asserts that the outcome matches the expectation.
 */
package org.teldatix.internal.exercises.exercise4;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.mockito.Matchers;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;
import org.teldatix.api.exercises.exercise4.AbstractFordFulkersonTest;
import org.teldatix.api.exercises.exercise4.FordFulkerson;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.correct.CorrectFordFulkersonImpl;
import org.teldatix.internal.game.correct.CorrectResidualEdgeImpl;

import solutions.exercise4.FordFulkersonTest;

public class Test_A4_2_FordFulkersonTest {

	/**
	 * Maps each mutation class to the hint text shown when the student test misses that mutation;
	 * every mutation class returned by getMutations needs an entry here, or the Invalid tests
	 * throw IllegalStateException.
	 */
	private HashMap<Class, String> mutationDescriptions;
	
	/**
	 * Hint text used only by failing-expectation runs in test_testMethod; each Invalid test sets
	 * it before its runs, and the mutation loops overwrite it per mutation.
	 */
	private String errorMessage;
	
	/**
	 * Reference implementation that correct-behaving mocks delegate to; setUp replaces it before
	 * every test.
	 */
	private CorrectFordFulkersonImpl<String> correct;
	/**
	 * Outer instances used to build mutation inner classes; JUnit creates a new instance of this
	 * class for each test method, so each test gets fresh ones.
	 */
	private MutatedFordFulkersonImpl_augmentPath<String> augmentPathMutation;
	private MutatedFordFulkersonImpl_findMaxFlow<String> findMaxFlowMutation;
	
	/**
	 * Class loaded by name in init; the shown code only uses it for the submission checks in
	 * setUp.
	 */
	private static Class<? extends AbstractFordFulkersonTest> sutClass;
	/**
	 * Static because JUnitCore instantiates SutWrapper itself, so the mock can only reach it
	 * through shared state; test_testMethod must set it before every run.
	 */
	private static FordFulkerson<String> mock;
	

	/**
	 * Descriptions are built once per instance, so each mutation class is looked up in a map
	 * populated before any test runs.
	 */
	public Test_A4_2_FordFulkersonTest() {
		this.mutationDescriptions = getMutationDescriptions();
		
		this.errorMessage = "";
		this.augmentPathMutation = new MutatedFordFulkersonImpl_augmentPath<>();
		this.findMaxFlowMutation = new MutatedFordFulkersonImpl_findMaxFlow<>();
	}

	@BeforeClass
	public static void init() {
		// Runs once before all tests; setUp depends on this class being loaded.
		Test_A4_2_FordFulkersonTest.sutClass = ExerciseTestUtil.loadImplementation(
				"solutions.exercise4.FordFulkersonTest", AbstractFordFulkersonTest.class);
	}

	@Before
	public void setUp() throws CheatingException {
		// Both checks run before every test; a CheatingException from either fails the test before
		// any mock is built.
		ExerciseTestUtil.testImplExerciseSubmission(Test_A4_2_FordFulkersonTest.sutClass);
		ExerciseTestUtil.testInternalPackage(Test_A4_2_FordFulkersonTest.sutClass);
		this.correct = new CorrectFordFulkersonImpl<>();
	}

	
	// findPath tests
	private void test_findPath1_Correct() throws InvocationTargetException {
		// The stub returns the edges with the one into t at the head and the one out of s at the
		// tail, so the student test sees the path ordered from target back to source.
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-a-d-t, with bottle-neck 6
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("d","t",6));
						ret.add(new CorrectResidualEdgeImpl<>("a","d",8));
						ret.add(new CorrectResidualEdgeImpl<>("s","a",10));
						return ret;
					}

				});
		// The correct path must not make the student test fail.
		test_testMethod(mock, "test_findPath1", false);
	}
	
	@Test
	public void test_findPath1_Invalid() throws InvocationTargetException{
		// Set before the correct run, which ignores it, so it is already in place for the
		// failing-expectation run below.
		this.errorMessage = "finds a wrong path.";
		// Running the correct mock first ensures that a test which always fails doesn't pass this
		// check.
		test_findPath1_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-b-a-d-t, with bottle-neck 3
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("d","t",7));
						ret.add(new CorrectResidualEdgeImpl<>("a","d",8));
						ret.add(new CorrectResidualEdgeImpl<>("b","a",3));
						ret.add(new CorrectResidualEdgeImpl<>("s","b",7));
						return ret;
					}

				});
		// With min(7, 8, 3, 7) = 3 and an extra node b, this path differs from the expected
		// s-a-d-t path, so a student test comparing edges or bottleneck must fail.
		test_testMethod(mock, "test_findPath1", true);
	}
	
	private void test_findPath2_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-b-e-t, with bottle-neck 7
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("e","t",7));
						ret.add(new CorrectResidualEdgeImpl<>("b","e",9));
						ret.add(new CorrectResidualEdgeImpl<>("s","b",11));
						return ret;
					}

				});
		test_testMethod(mock, "test_findPath2", false);
	}

	@Test
	public void test_findPath2_Invalid() throws InvocationTargetException {
		this.errorMessage = "finds a wrong path.";
		test_findPath2_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-b-c-d-e-t, with bottle-neck 3 
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("e","t",7));
						ret.add(new CorrectResidualEdgeImpl<>("d","e",3));
						ret.add(new CorrectResidualEdgeImpl<>("c","d",11));
						ret.add(new CorrectResidualEdgeImpl<>("b","c",5));
						ret.add(new CorrectResidualEdgeImpl<>("s","b",11));
						return ret;
					}

				});
		test_testMethod(mock, "test_findPath2", true);
	}
	
	private void test_findPath_IsNull_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
		.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

			@Override
			public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
				// Null is the answer expected when no augmenting path exists.
				return null;
			}

		});
		
		test_testMethod(mock, "test_findPath_IsNull", false);
	}
	
	@Test
	public void test_findPath_IsNull_Invalid() throws InvocationTargetException {
		this.errorMessage = "returns not null, if no path was found.";
		test_findPath_IsNull_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-a-d-t, where a-d has no residual capacity
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("d","t",16));
						// Returning a path that contains an edge with residual capacity 0 instead
						// of null is the wrong behaviour the student test must catch.
						ret.add(new CorrectResidualEdgeImpl<>("a","d",0));
						ret.add(new CorrectResidualEdgeImpl<>("s","a",13));
						return ret;
					}

				});
		test_testMethod(mock, "test_findPath_IsNull", true);
	}
	
	private void test_findPath_ParameterStartIsNull_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		// Only calls with a null start match this stub and throw; other argument combinations get
		// Mockito's default answer.
		Mockito.when(mock.findPath(Mockito.isNull(String.class), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
		.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

			@Override
			public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
				throw new IllegalArgumentException();
			}

		});
		
		test_testMethod(mock, "test_findPath_ParameterStartIsNull", false);
	}
	
	@Test
	public void test_findPath_ParameterStartIsNull_Invalid() throws InvocationTargetException {
		this.errorMessage = "does no null check.";
		test_findPath_ParameterStartIsNull_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-b-c-d-e-t, with bottle-neck 3 
		Mockito.when(mock.findPath(Mockito.isNull(String.class), Mockito.anyString(), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("e","t",7));
						ret.add(new CorrectResidualEdgeImpl<>("d","e",3));
						ret.add(new CorrectResidualEdgeImpl<>("c","d",11));
						ret.add(new CorrectResidualEdgeImpl<>("b","c",5));
						ret.add(new CorrectResidualEdgeImpl<>("s","b",11));
						return ret;
					}

				});
		test_testMethod(mock, "test_findPath_ParameterStartIsNull", true);
	}
	
	private void test_findPath_ParameterTargetIsNull_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.isNull(String.class), Mockito.notNull(ResidualGraph.class)))
		.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

			@Override
			public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
				throw new IllegalArgumentException();
			}

		});
		
		test_testMethod(mock, "test_findPath_ParameterTargetIsNull", false);
	}
	
	@Test
	public void test_findPath_ParameterTargetIsNull_Invalid() throws InvocationTargetException {
		this.errorMessage = "does no null check.";
		test_findPath_ParameterTargetIsNull_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-b-c-d-e-t, with bottle-neck 3 
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.isNull(String.class), Mockito.notNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("e","t",7));
						ret.add(new CorrectResidualEdgeImpl<>("d","e",3));
						ret.add(new CorrectResidualEdgeImpl<>("c","d",11));
						ret.add(new CorrectResidualEdgeImpl<>("b","c",5));
						ret.add(new CorrectResidualEdgeImpl<>("s","b",11));
						return ret;
					}

				});
		test_testMethod(mock, "test_findPath_ParameterTargetIsNull", true);
	}
	
	private void test_findPath_ParameterGraphIsNull_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.isNull(ResidualGraph.class)))
		.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

			@Override
			public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
				throw new IllegalArgumentException();
			}

		});
		
		test_testMethod(mock, "test_findPath_ParameterGraphIsNull", false);
	}
	
	@Test
	public void test_findPath_ParameterGraphIsNull_Invalid() throws InvocationTargetException {
		this.errorMessage = "does no null check.";
		test_findPath_ParameterGraphIsNull_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		// graph with edges s-b-c-d-e-t, with bottle-neck 3 
		Mockito.when(mock.findPath(Mockito.anyString(), Mockito.anyString(), Mockito.isNull(ResidualGraph.class)))
				.thenAnswer(new Answer<Deque<ResidualEdge<String>>>() {

					@Override
					public Deque<ResidualEdge<String>> answer(InvocationOnMock invocation) throws Throwable {
						Deque<ResidualEdge<String>> ret = new ArrayDeque<>();
						ret.add(new CorrectResidualEdgeImpl<>("e","t",7));
						ret.add(new CorrectResidualEdgeImpl<>("d","e",3));
						ret.add(new CorrectResidualEdgeImpl<>("c","d",11));
						ret.add(new CorrectResidualEdgeImpl<>("b","c",5));
						ret.add(new CorrectResidualEdgeImpl<>("s","b",11));
						return ret;
					}

				});
		test_testMethod(mock, "test_findPath_ParameterGraphIsNull", true);
	}
	
	
	// augmentPath tests
	
	private void test_augmentPath1_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		// augmentPath returns void, so it is stubbed with doAnswer(...).when(mock) rather than
		// when(...).thenAnswer.
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				// The path handed to the mock is passed unchanged to the reference augmentPath, so
				// edges in the student's own deque are changed as a real call would change them.
				callMutated(invocation.getArguments(), correct::augmentPath);
				return null;
			}
			
		}).when(mock).augmentPath((Deque<ResidualEdge<String>>) Mockito.notNull(Deque.class));
		
		test_testMethod(mock, "test_augmentPath1", false);
	}
	
	@Test
	public void test_augmentPath1_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_augmentPath1_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		// Called before getMutations builds the mutation instances from this outer object.
		augmentPathMutation.clearOldValues();
		// Iteration order follows getDeclaredClasses, which the Java platform leaves unspecified,
		// so mutations run in no guaranteed order.
		for (FordFulkerson<String> mutation : getMutations(augmentPathMutation)) {
			if (this.mutationDescriptions.get(mutation.getClass()) == null) {
				throw new IllegalStateException("There's no description for this mutation (" + mutation.getClass().getName() + ")! Please add a new one into " + this.getClass().getName() +  "!");
			}
			this.errorMessage = this.mutationDescriptions.get(mutation.getClass());
					
			// The same mock is stubbed again for every mutation; Mockito uses the most recent
			// stubbing for matching arguments, so each pass delegates to the current mutation
			// only.
			Mockito.doAnswer(new Answer<Void>() {
		
				@Override
				public Void answer(InvocationOnMock invocation) throws Throwable {
					callMutated(invocation.getArguments(), mutation::augmentPath);
					return null;
				}
				
			}).when(mock).augmentPath((Deque<ResidualEdge<String>>) Mockito.notNull(Deque.class));
			
			// For mutation2, the student method is run as many times as getTestLengthAugmentPath
			// returns, and every single run must fail; other mutations run once.
			if (mutation.getClass() != MutatedFordFulkersonImpl_augmentPath.mutation2.class) {
				test_testMethod(mock, "test_augmentPath1", true);
			} else {
				for (int i = 0; i < this.correct.getTestLengthAugmentPath(); i++) {
					test_testMethod(mock, "test_augmentPath1", true);
				}
			}
		}
	}
	
	private void test_augmentPath2_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				callMutated(invocation.getArguments(), correct::augmentPath);
				return null;
			}
			
		}).when(mock).augmentPath((Deque<ResidualEdge<String>>) Mockito.notNull(Deque.class));
		
		test_testMethod(mock, "test_augmentPath2", false);
	}
	
	@Test
	public void test_augmentPath2_Invalid() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		test_augmentPath2_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		augmentPathMutation.clearOldValues();
		for (FordFulkerson<String> mutation : getMutations(augmentPathMutation)) {
			if (this.mutationDescriptions.get(mutation.getClass()) == null) {
				throw new IllegalStateException("There's no description for this mutation (" + mutation.getClass().getName() + ")! Please add a new one into " + this.getClass().getName() +  "!");
			}
			this.errorMessage = this.mutationDescriptions.get(mutation.getClass());
					
			Mockito.doAnswer(new Answer<Void>() {
		
				@Override
				public Void answer(InvocationOnMock invocation) throws Throwable {
					callMutated(invocation.getArguments(), mutation::augmentPath);
					return null;
				}
				
			}).when(mock).augmentPath((Deque<ResidualEdge<String>>) Mockito.notNull(Deque.class));
			
			if (mutation.getClass() != MutatedFordFulkersonImpl_augmentPath.mutation2.class) {
				test_testMethod(mock, "test_augmentPath2", true);
			} else {
				for (int i = 0; i < this.correct.getTestLengthAugmentPath(); i++) {
					test_testMethod(mock, "test_augmentPath2", true);
				}
			}
		}
	}
	
	private void test_augmentPath_ParameterNull_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				throw new IllegalArgumentException();
			}
			
		}).when(mock).augmentPath((Deque<ResidualEdge<String>>) Mockito.isNull(Deque.class));
		
		test_testMethod(mock, "test_augmentPath_ParameterNull", false);
	}
	
	@Test
	public void test_augmentPath_ParameterNull_Invalid() throws InvocationTargetException {
		this.errorMessage = "does no null check.";
		test_augmentPath_ParameterNull_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		// Only non-null deques are stubbed, so a call with null falls through to the mock's
		// default void behaviour and throws nothing; a student test expecting
		// IllegalArgumentException for null must therefore fail.
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				callMutated(invocation.getArguments(), correct::augmentPath);
				return null;
			}
			
		}).when(mock).augmentPath((Deque<ResidualEdge<String>>) Mockito.notNull(Deque.class));
		
		test_testMethod(mock, "test_augmentPath_ParameterNull", true);
	}
	
	
	// findMaxFlow tests
	
	private void test_findMaxFlow_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		// All three argument matchers are any(), so nulls match as well and reach the reference
		// implementation.
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				callMutated(invocation.getArguments(), correct::findMaxFlow);
				return null;
			}
			
		}).when(mock).findMaxFlow(Matchers.<FlowGraph<String>>any(), Matchers.any(), Matchers.any());
		
		// Each of the three graph tests must pass against the reference implementation.
		test_testMethod(mock, "test_findMaxFlow_flowGraphA", false);
		test_testMethod(mock, "test_findMaxFlow_flowGraphB", false);
		test_testMethod(mock, "test_findMaxFlow_flowGraphC", false);
	}
	
	@Test
	public void test_findMaxFlow_Invalid() throws InvocationTargetException, InstantiationException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException{
		test_findMaxFlow_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
	
		// findMaxFlowMutation is passed without the clearOldValues call made before the
		// augmentPath mutation loops.
		for (FordFulkerson<String> mutation : getMutations(this.findMaxFlowMutation)) {
			if (this.mutationDescriptions.get(mutation.getClass()) == null) {
				throw new IllegalStateException("There's no description for this mutation (" + mutation.getClass().getName() + ")! Please add a new one into " + this.getClass().getName() +  "!");
			}
			this.errorMessage = this.mutationDescriptions.get(mutation.getClass());
			
			// Assigning the method reference to a TriConsumer variable selects the three-argument
			// callMutated overload.
			TriConsumer<FlowGraph<String>, String, String> mutatedFunc = mutation::findMaxFlow;
			
			Mockito.doAnswer(new Answer<Void>() {
				@Override
				public Void answer(InvocationOnMock invocation) throws Throwable {
					callMutated(invocation.getArguments(), mutatedFunc);
					return null;
				}
				
			}).when(mock).findMaxFlow((FlowGraph<String>) Matchers.any(), Matchers.any(), Matchers.any());
			
			// If any of the three runs throws, the remaining runs for this mutation are skipped.
			try {
				test_testMethod(mock, "test_findMaxFlow_flowGraphA", true);
				test_testMethod(mock, "test_findMaxFlow_flowGraphB", true);
				test_testMethod(mock, "test_findMaxFlow_flowGraphC", true);
			} catch (InvocationTargetException exc) {
				// Prints an empty line to standard output before the exception is judged.
				System.out.println();
				// A NullPointerException as the direct cause is swallowed and the loop moves on to
				// the next mutation; any other cause is rethrown wrapped in a new
				// InvocationTargetException.
				if (!exc.getCause().getClass().equals(NullPointerException.class)) {
					throw new InvocationTargetException(exc.getCause());
				}
			}
		}
	}

	private void test_findMaxFlow_ParameterNull_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				callMutated(invocation.getArguments(), correct::findMaxFlow);
				return null;
			}
			
		}).when(mock).findMaxFlow(Matchers.<FlowGraph<String>>any(), Matchers.any(), Matchers.any());
		
		test_testMethod(mock, "test_findMaxFlow_ParameterGraphIsNull", false);
		test_testMethod(mock, "test_findMaxFlow_ParameterStartIsNull", false);
		test_testMethod(mock, "test_findMaxFlow_ParameterTargetIsNull", false);
	}
	
	@Test
	public void test_findMaxFlow_ParameterNull_Invalid() throws InvocationTargetException {
		this.errorMessage = "does no null check.";
		test_findMaxFlow_ParameterNull_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				// A new mutation_parameters1 instance is created for each call to the mock, bound
				// to findMaxFlowMutation as its outer instance.
				callMutated(invocation.getArguments(), findMaxFlowMutation.new mutation_parameters1()::findMaxFlow);
				return null;
			}
			
		}).when(mock).findMaxFlow(Matchers.<FlowGraph<String>>any(), Matchers.any(), Matchers.any());
		
		try {
			test_testMethod(mock, "test_findMaxFlow_ParameterGraphIsNull", true);
			test_testMethod(mock, "test_findMaxFlow_ParameterStartIsNull", true);
			test_testMethod(mock, "test_findMaxFlow_ParameterTargetIsNull", true);
		} catch(InvocationTargetException exc) {
			// Checks two levels down: the NullPointerException must be the cause of the throwable
			// JUnit reported, not that throwable itself. If so the test returns as passed and
			// skips any remaining runs.
			if (exc.getCause().getCause() != null &&
				exc.getCause().getCause().getClass().equals(NullPointerException.class)) {
				return ;
			}
			throw new InvocationTargetException(exc.getCause());
		}
	}
	
	private void test_findMaxFlow_TargetNotInGraph_Correct() throws InvocationTargetException {
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				callMutated(invocation.getArguments(), correct::findMaxFlow);
				return null;
			}
			
		}).when(mock).findMaxFlow(Matchers.<FlowGraph<String>>any(), Matchers.any(), Matchers.any());
		
		test_testMethod(mock, "test_findMaxFlow_ParameterTargetNotInGraph", false);
	}
	
	@Test
	public void test_findMaxFlow_TargetNotInGraph_Invalid() throws InvocationTargetException {
		this.errorMessage = "returns not null, if no path was found.";
		test_findMaxFlow_TargetNotInGraph_Correct();
		FordFulkerson<String> mock = Mockito.mock(FordFulkerson.class);
		
		Mockito.doAnswer(new Answer<Void>() {

			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				// mutation_parameters2 is described as finding a max flow even when the target
				// node is missing, which the student test must reject.
				callMutated(invocation.getArguments(), findMaxFlowMutation.new mutation_parameters2()::findMaxFlow);
				return null;
			}
			
		}).when(mock).findMaxFlow(Matchers.<FlowGraph<String>>any(), Matchers.any(), Matchers.any());
		try {
			test_testMethod(mock, "test_findMaxFlow_ParameterTargetNotInGraph", true);
		} catch(InvocationTargetException exc) {
			if (exc.getCause().getCause() != null &&
				exc.getCause().getCause().getClass().equals(NullPointerException.class)) {
				return ;
			}
			// Unlike the other findMaxFlow handlers, this wraps the caught exception itself
			// instead of its cause.
			throw new InvocationTargetException(exc);
		}
	}
	
	
	public static class SutWrapper extends FordFulkersonTest {
		@Before
		public void setUp() {
			this.sut = Test_A4_2_FordFulkersonTest.mock;
		}
	}
	
	private void test_testMethod(FordFulkerson<String> mock, String methodName, boolean expectFailure) throws InvocationTargetException {
		// Must happen before runner.run, because SutWrapper.setUp reads the static field when
		// JUnit creates and prepares the test instance.
		Test_A4_2_FordFulkersonTest.mock = mock;

		// One-element arrays let the anonymous listener record results, since it can only capture
		// effectively final locals.
		final boolean[] failed = {false};
		final Throwable[] exception = {null};

		JUnitCore runner = new JUnitCore();
		runner.addListener(new RunListener() {

			// Any reported failure sets failed[0], whether it came from an assertion or from
			// another throwable.
			@Override
			public void testFailure(Failure failure) throws Exception {
				// An AssertionError, subclasses such as ComparisonFailure included, counts as a
				// detected error. Any other throwable is kept and rethrown below instead of being
				// judged.
				if (!(failure.getException() instanceof AssertionError)) {
					exception[0] = failure.getException();
				}
				failed[0] = true;
			}

		});
		// Request.method filters the class down to the named method, so only that one student test
		// runs per call.
		runner.run(Request.method(SutWrapper.class, methodName));

		if (exception[0] != null) {
			// These two JUnit runner messages mean the method wasn't found or the class has no
			// runnable tests; they are turned into a hint to add @Test. Every other non-assertion
			// throwable is rethrown wrapped as it is.
			if (exception[0].getMessage() != null &&
					(exception[0].getMessage().startsWith("No tests found matching Method") ||
							exception[0].getMessage().equals("No runnable methods") )) {
				throw new InvocationTargetException(new IllegalStateException("There was no test method found. Please use @Test-Annotation for \"" + methodName + "\" method!", exception[0]));
			} else {
				throw new InvocationTargetException(exception[0]);
			}
		}

		// Example: expectFailure true and the student test passes, so failed[0] is false and the
		// assertion fails with "Your JUnit test couldn't detect an error in a wrong implementation
		// of test_findPath1" plus the hint.
		String msg1 = expectFailure ?
				"Your JUnit test couldn't detect an error in a wrong implementation of " :
				"Your JUnit test detected an error in a correct implementation of ";

		String msg2 = expectFailure ?
				"\n\tSmall hint: The wrong method " + this.errorMessage :
				"";
		
		// Passes only when the student test failed exactly when a failure was expected.
		Assert.assertThat(msg1 + methodName + msg2, failed[0], org.hamcrest.Matchers.is(expectFailure));
	}
	
	
	// Consumer functions for the mocked methods
	private void callMutated(Object[] args, Consumer<Deque<ResidualEdge<String>>> func) {
		// Mockito hands over the raw argument array, so the deque is taken by position with an
		// unchecked cast.
		Deque<ResidualEdge<String>> path = (Deque<ResidualEdge<String>>) args[0];
		
		func.accept(path);
	}
	
	/**
	 * Positions follow findMaxFlow's parameter order: graph, start, end; nulls pass through
	 * unchanged, so the called implementation sees them.
	 */
	private void callMutated(Object[] args, TriConsumer<FlowGraph<String>, String, String> func) {
		FlowGraph<String> graph = (FlowGraph<String>) args[0];
		String start = (String) args[1];
		String end = (String) args[2];
		
		func.accept(graph, start, end);
	}

	
	/**
	 * Three-argument counterpart of Consumer, needed because findMaxFlow takes a graph, a start
	 * and an end.
	 */
	@FunctionalInterface
	interface TriConsumer<T, U, V> {
	    void accept(T t, U u, V v);
	    
		/**
		 * The returned consumer runs this one, then after, with the same arguments; requireNonNull
		 * makes a null after fail at composition time, not at the first call.
		 */
		default TriConsumer<T, U, V> andThen(TriConsumer<? super T, ? super U, ? super V> after) {
	        Objects.requireNonNull(after);

	        return (l, r ,a) -> {
	            accept(l, r, a);
	            after.accept(l, r, a);
	        };
	    }
	}
	
	
	// utility methods
	private List<FordFulkerson<String>> getMutations(FordFulkerson<String> mutationParentClass) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		List<FordFulkerson<String>> result = new ArrayList<FordFulkerson<String>>();
		
		// Every member class of the mutation object becomes one mutation; a static or differently
		// constructed member class would make getDeclaredConstructor throw NoSuchMethodException.
		for (Class<?> innerClass : mutationParentClass.getClass().getDeclaredClasses()) {
			// A non-static inner class's constructor takes the enclosing instance as its first
			// parameter, so the outer object is both the parameter type and the argument.
			Object mutation = innerClass.getDeclaredConstructor(mutationParentClass.getClass()).newInstance(mutationParentClass);
			result.add((FordFulkerson<String>) mutation);
		}
		
		return result;
	}
	
	private HashMap<Class, String> getMutationDescriptions(){
		// Adding a mutation inner class requires adding its hint here as well.
		HashMap<Class, String> mutationDescriptions = new HashMap<Class, String>();
		
		mutationDescriptions.put(MutatedFordFulkersonImpl_augmentPath.mutation1.class, "augments with less then minimum.");
		mutationDescriptions.put(MutatedFordFulkersonImpl_augmentPath.mutation2.class, "augments an edge from given path with wrong flow.");
		mutationDescriptions.put(MutatedFordFulkersonImpl_findMaxFlow.mutation1.class, "sets source flow wrong.");
		mutationDescriptions.put(MutatedFordFulkersonImpl_findMaxFlow.mutation2.class, "sets target flow wrong.");
		mutationDescriptions.put(MutatedFordFulkersonImpl_findMaxFlow.mutation3.class, "sets source and target flow wrong.");
		mutationDescriptions.put(MutatedFordFulkersonImpl_findMaxFlow.mutation_parameters1.class, "finds max flow without validation for graph, start & end.");
		mutationDescriptions.put(MutatedFordFulkersonImpl_findMaxFlow.mutation_parameters2.class, "finds max flow although in graph is no target node.");
		
		return mutationDescriptions;
	}
}
