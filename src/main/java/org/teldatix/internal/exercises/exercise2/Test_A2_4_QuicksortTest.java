/*
 * Grades a submitted JUnit test class for Quicksort by running its test methods against a mocked
 * Quicksort. The mock forwards partition or quicksort calls to a correct implementation or to one
 * deliberately wrong variant at a time. Each check stores the mock in the static mock field and
 * has JUnitCore run one named method of SutWrapper, a subclass of the submitted test that swaps
 * its sut for that mock. A listener records whether that run failed: the correct implementation
 * must pass and every variant must be caught, or an assertion fails with a hint looked up by the
 * variant's class. Variants are found by reflection over the inner classes of a parent variant
 * object and split by a name prefix into ordinary and parameter groups.
 */
package org.teldatix.internal.exercises.exercise2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.teldatix.api.exercises.exercise2.AbstractQuicksortTest;
import org.teldatix.api.exercises.exercise2.Quicksort;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

import solutions.exercise2.QuicksortTest;

public class Test_A2_4_QuicksortTest {
	
	/**
	 * Built per instance; maps each variant class to the hint shown when the submitted test misses
	 * it.
	 */
	private HashMap<Class, String> mutationDescriptions = getMutationDescriptions();
	private Comparator<Integer> cmp = new AbstractQuicksortTest.IntegerComparator();
	
	public Test_A2_4_QuicksortTest() {
	}
	
	/**
	 * Used only by the submission checks in setUp; the test runs themselves go through SutWrapper,
	 * which extends QuicksortTest directly.
	 */
	private static Class<? extends AbstractQuicksortTest> sutClass;
	@BeforeClass
    public static void init() {
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise2.QuicksortTest",
				AbstractQuicksortTest.class);
    }
    
    @Before
    public void setUp() throws CheatingException {
		// Runs before every test method here, so each graded test first passes both
		// ExerciseTestUtil checks on the loaded class.
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
        ExerciseTestUtil.testInternalPackage(sutClass);
	}

	@Test
	public void test_testPartition() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// first: test normal operation
		test_testPartition_NoErrors();
		
		// now test all mutations
		for (Quicksort<Integer> mutation : getMutations(new MutatedQuicksortImpl_partition<>(cmp), cmp)) {
			// The method reference binds to this one variant instance, so the anonymous Answer
			// below forwards every partition call to it.
			TriFunction<Integer[], Integer, Integer, Integer> mutatedFunc = mutation::partition;
			Quicksort<Integer> mock = Mockito.mock(Quicksort.class);
			// The notNull matcher leaves calls with a null array unstubbed, so those get the
			// mock's default result and never reach the variant.
			Mockito.when(mock.partition(Mockito.notNull(Integer[].class), Mockito.anyInt(), Mockito.anyInt())).thenAnswer(new Answer<Integer>() {
				@Override
				public Integer answer(InvocationOnMock invocation) throws Throwable {
					return callMutated(invocation.getArguments(), mutatedFunc);
				}
			});
			// The variant's class is both the expected-failure marker and the key for its hint.
			test_testMethod(mock, "testPartition", mutation.getClass());
		}
	}
	
	private void test_testPartition_NoErrors() throws InvocationTargetException {
		CorrectQuicksortImpl<Integer> correctQuicksort = new CorrectQuicksortImpl<Integer>(cmp);
		Quicksort<Integer> mock = Mockito.mock(Quicksort.class);
		// Unlike the variant loop, anyObject also matches a null array, so such calls reach the
		// correct implementation too.
		Mockito.when(mock.partition((Integer[])Mockito.anyObject(), Mockito.anyInt(), Mockito.anyInt())).thenAnswer(new Answer<Integer>() {
			@Override
			public Integer answer(InvocationOnMock invocation) throws Throwable {
				return callMutated(invocation.getArguments(), correctQuicksort::partition);
			}
		});
		// A correct implementation must not make the submitted testPartition fail; null class
		// means an empty hint.
		test_testMethod(mock, "testPartition", false, null);
	}
	
	@Test
	public void test_testPartition_Parameters() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// we do not have tests for normal behaviour of parameter or boundary test, therefore no test_testPartition_Parameters_NoErrors here.
		
		// now test all mutations
		for (Quicksort<Integer> mutation : getParameterMutations(new MutatedQuicksortImpl_partition<>(cmp), cmp)) {
			TriFunction<Integer[], Integer, Integer, Integer> mutatedFunc = mutation::partition;
			// This assigns the static field rather than a local; test_testMethod overwrites that
			// field with the same mock before running.
			mock = Mockito.mock(Quicksort.class);
			Mockito.when(mock.partition((Integer[]) Mockito.anyObject(), Mockito.anyInt(), Mockito.anyInt())).thenAnswer(new Answer<Integer>() {
				@Override
				public Integer answer(InvocationOnMock invocation) throws Throwable {
					return callMutated(invocation.getArguments(), mutatedFunc);
				}
			});
			test_testMethod(mock, "testPartition_Parameters", mutation.getClass());
		}
	}
	
	private void test_testQuicksort_NoErrors() throws InvocationTargetException {
		CorrectQuicksortImpl<Integer> correctQuicksort = new CorrectQuicksortImpl<Integer>(cmp);
		Quicksort<Integer> mock = Mockito.mock(Quicksort.class);
		Mockito.doAnswer(new Answer<Void>() {
			@Override
			public Void answer(InvocationOnMock invocation) throws Throwable {
				callMutated(invocation.getArguments(), correctQuicksort::quicksort);
				return null;
			}
		}).when(mock).quicksort(Mockito.notNull(Integer[].class), Mockito.anyInt(), Mockito.anyInt());
		// Baseline for testQuicksort: the correct sort, forwarded through the mock, must pass.
		test_testMethod(mock, "testQuicksort", false, null);
	}
	
	@Test
	public void test_testQuicksort() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// first: test normal operation
		test_testQuicksort_NoErrors();
		
		// now test all mutations
		for (Quicksort<Integer> mutation : getMutations(new MutatedQuicksortImpl_quicksort<>(cmp), cmp)) {
			TriConsumer<Integer[], Integer, Integer> mutatedFunc = mutation::quicksort;
			Quicksort<Integer> mock = Mockito.mock(Quicksort.class);
			Mockito.doAnswer(new Answer<Void>() {
				@Override
				public Void answer(InvocationOnMock invocation) throws Throwable {
					callMutated(invocation.getArguments(), mutatedFunc);
					return null;
				}
			}).when(mock).quicksort(Mockito.notNull(Integer[].class), Mockito.anyInt(), Mockito.anyInt());
			// A wrong quicksort variant can recurse without end, so a StackOverflowError raised
			// inside the student's run is tolerated.
			try {
				test_testMethod(mock, "testQuicksort", mutation.getClass());
			} catch (InvocationTargetException exc) {
				// When the cause is a StackOverflowError the exception is swallowed and the
				// detection assertion for this variant is never reached; any other cause is
				// rethrown.
				if (!(exc.getCause().getClass().equals(StackOverflowError.class))) {
					// StackOverflowError is fine
					throw new InvocationTargetException(exc.getCause());
				}
			}
		}
	}
	
	@Test
	public void test_testQuicksort_Parameters() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// we do not have tests for normal behaviour of parameter test, therefore no test_testQuicksort_Parameters_NoErrors here.
		
		// now test all mutations
		for (Quicksort<Integer> mutation : getParameterMutations(new MutatedQuicksortImpl_quicksort<>(cmp), cmp)) {
			TriConsumer<Integer[], Integer, Integer> mutatedFunc = mutation::quicksort;
			Quicksort<Integer> mock = Mockito.mock(Quicksort.class);
			Mockito.doAnswer(new Answer<Void>() {
				@Override
				public Void answer(InvocationOnMock invocation) throws Throwable {
					callMutated(invocation.getArguments(), mutatedFunc);
					return null;
				}
			}).when(mock).quicksort(Mockito.notNull(Integer[].class), Mockito.anyInt(), Mockito.anyInt());
			test_testMethod(mock, "testQuicksort_Parameters", mutation.getClass());
		}
	}
	
	private void test_testMethod(Quicksort<Integer> mock, String methodName, Class mutatedClass) throws InvocationTargetException {
		test_testMethod(mock, methodName, true, mutatedClass);
	}
	
	private void test_testMethod(Quicksort<Integer> mock, String methodName, boolean expectFailure, Class mutatedClass) throws InvocationTargetException {
		// JUnit creates the SutWrapper instance itself, so the mock can only reach it through this
		// static field, which must be set before the run starts.
		Test_A2_4_QuicksortTest.mock = mock;
		
		// run actual test, save results
		boolean[] failed = new boolean[] { false };
		// One-element arrays let the anonymous listener write results that this method reads after
		// the run.
		Throwable[] exception = new Throwable[] { null };
		JUnitCore runner = new JUnitCore();
		runner.addListener(new RunListener() {
			@Override
			public void testFailure(Failure failure) throws Exception {
				// An AssertionError, subclasses such as ComparisonFailure included, counts as the
				// student's test detecting something. Any other throwable is kept and rethrown below
				// as an error in the test itself.
				if (!(failure.getException() instanceof AssertionError)) {
					exception[0] = failure.getException();
				}
				failed[0] = true;
			}
		});
		// Request.method restricts the run to the single named method of SutWrapper.
		runner.run(Request.method(SutWrapper.class, methodName));
		
		// some checks for validity of test:
		if (exception[0] != null) {
			// These messages come from JUnit when no @Test method of that name exists or none at
			// all, and are turned into a hint about the missing annotation.
			if (exception[0].getMessage() != null && (exception[0].getMessage().startsWith("No tests found matching Method") || exception[0].getMessage().equals("No runnable methods"))) {
				throw new InvocationTargetException(new IllegalStateException("There was no test method found. Please use @Test-Annotation for \"" + methodName + "\" method!", exception[0]));
			}
			throw new InvocationTargetException(exception[0]);
		}
		
		// assert
		String errorMessage;
		if (mutatedClass != null) {
			// Every variant class must have an entry; adding an inner variant class without a
			// description stops the check here.
			if (mutationDescriptions.get(mutatedClass) == null) {
				throw new IllegalStateException("There's no description for this mutation (" + mutatedClass.getName() + ")! Please add a new one into " + this.getClass().getName() + "!");
			}
			errorMessage = mutationDescriptions.get(mutatedClass);
		} else {
			errorMessage = "";
		}
		String msg1 = expectFailure ? "Your JUnit test couldn't detect an error in a wrong implementation of " : "Your JUnit test detected an error in a correct implementation of ";
		String msg2 = expectFailure ? "\n\tSmall hint: The wrong method " + errorMessage : "";
		// Passes only when whether the run failed equals expectFailure: false for the correct
		// implementation, true for each variant.
		Assert.assertThat(msg1 + methodName + msg2, failed[0], Matchers.is(expectFailure));
	}

	
	/**
	 * Holds one mock at a time; each test_testMethod call replaces it.
	 */
	private static Quicksort<Integer> mock;
	public static class SutWrapper extends QuicksortTest {
		@Before
		public void _init() {
			sut = mock;
		}
	}
	
	
	// -- functions and interfaces for util only --
	
	private int callMutated(Object[] args, TriFunction<Integer[], Integer, Integer, Integer> func) {
		// Arguments arrive in partition's order: array, left, right; the two bounds are unboxed to
		// int.
		Integer[] arr = (Integer[])args[0];
		int left = (Integer)args[1];
		int right = (Integer)args[2];
		return func.apply(arr, left, right);
	}
	
	private void callMutated(Object[] args, TriConsumer<Integer[], Integer, Integer> func) {
		Integer[] arr = (Integer[])args[0];
		int left = (Integer)args[1];
		int right = (Integer)args[2];
		func.accept(arr, left, right);
	}
	
	@FunctionalInterface
	interface TriFunction<A,B,C,R> {
		R apply(A a, B b, C c);
	
		/**
		 * Feeds the three-argument result into after, e.g. a TriFunction returning 5 followed by x
		 * -> x + 1 yields 6.
		 */
		default <V> TriFunction<A, B, C, V> andThen(Function<? super R, ? extends V> after) {
			Objects.requireNonNull(after);
			return (A a, B b, C c) -> after.apply(apply(a, b, c));
		}
	}
	
	@FunctionalInterface
	interface TriConsumer<T, U, V> {

		void accept(T t, U u, V v);

		/**
		 * Runs this consumer and then after with the same three arguments, in that order.
		 */
		default TriConsumer<T, U, V> andThen(TriConsumer<? super T, ? super U, ? super V> after) {
			Objects.requireNonNull(after);

			return (l, r, s) -> {
				accept(l, r, s);
				after.accept(l, r, s);
			};
		}
	}
	
	/**
	 * Ordinary variants: every inner class whose simple name does not start with "mutation_".
	 */
	private List<Quicksort<Integer>> getMutations(Quicksort<Integer> mutationParentClass, Comparator<?> comparator) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		return getMutations(mutationParentClass, comparator, false);
	}
	
	/**
	 * Parameter variants: inner classes whose simple name starts with "mutation_", such as
	 * mutation_parameters2.
	 */
	private List<Quicksort<Integer>> getParameterMutations(Quicksort<Integer> mutationParentClass, Comparator<?> comparator) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		return getMutations(mutationParentClass, comparator, true);
	}
	
	@SuppressWarnings("unchecked")
	private List<Quicksort<Integer>> getMutations(Quicksort<Integer> mutationParentClass, Comparator<?> comparator, boolean parameters) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		List<Quicksort<Integer>> result = new ArrayList<Quicksort<Integer>>();
		// Every declared inner class ends up in exactly one of the two lists, so each must have
		// the constructor looked up below.
		for (Class<?> innerClass : mutationParentClass.getClass().getDeclaredClasses()) {
			if (parameters) {
				if (innerClass.getSimpleName().startsWith("mutation_")) {
					// The parent object is passed first because a non-static inner class
					// constructor takes its outer instance as a hidden first parameter, followed
					// here by the Comparator.
					Object mutation = innerClass.getDeclaredConstructor(mutationParentClass.getClass(), Comparator.class).newInstance(mutationParentClass, comparator);
					result.add((Quicksort<Integer>) mutation);
				}
			} else {
				// For example mutation3 lands here, while mutation_parameters1 is skipped and goes
				// to the parameter list instead.
				if (!(innerClass.getSimpleName().startsWith("mutation_"))) {
					Object mutation = innerClass.getDeclaredConstructor(mutationParentClass.getClass(), Comparator.class).newInstance(mutationParentClass, comparator);
					result.add((Quicksort<Integer>) mutation);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Keys are the inner variant classes of both parent variant types; several share the same hint
	 * text.
	 */
	private HashMap<Class, String> getMutationDescriptions() {
		HashMap<Class, String> mutationDescriptions = new HashMap<Class, String>();
		mutationDescriptions.put(MutatedQuicksortImpl_quicksort.mutation1.class, "sets boundaries in a wrong way.");
		mutationDescriptions.put(MutatedQuicksortImpl_quicksort.mutation2.class, "sets boundaries in a wrong way.");
		mutationDescriptions.put(MutatedQuicksortImpl_quicksort.mutation3.class, "returns a reversed order.");
		mutationDescriptions.put(MutatedQuicksortImpl_quicksort.mutation_parameters1.class, "does not check parameters correctly.");
		mutationDescriptions.put(MutatedQuicksortImpl_quicksort.mutation_parameters2.class, "does not check boundary parameters correctly.");
		mutationDescriptions.put(MutatedQuicksortImpl_quicksort.mutation_parameters3.class, "does not check boundary parameters correctly.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation1.class, "takes wrong element for pivot computation.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation2.class, "takes wrong element for pivot computation.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation3.class, "swapps elements in a wrong way.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation4.class, "returns a reversed order.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation_parameters1.class, "detects left boundary wrong.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation_parameters2.class, "detects right boundary wrong.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation_parameters3.class, "detects right boundary wrong.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation_parameters4.class, "detects left boundary wrong.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation_parameters5.class, "detects left & right boundary wrong.");
		mutationDescriptions.put(MutatedQuicksortImpl_partition.mutation_parameters6.class, "does not check parameters correctly.");
		return mutationDescriptions;
	}
	
}
