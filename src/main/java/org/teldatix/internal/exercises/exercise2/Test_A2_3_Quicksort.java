package org.teldatix.internal.exercises.exercise2;

import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.instanceOf;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.lessThanOrEqualTo;
import static org.hamcrest.Matchers.notNullValue;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;
import org.teldatix.api.exercises.exercise2.Quicksort;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

/**
 * This class is to test if the code implements the desired way.
 */
public class Test_A2_3_Quicksort {

    /** The SuT class. */
    private static Class<? extends Quicksort> sutClass;

    /** The SuT. */
    private Quicksort<Integer> sut;

    /** A comparator. */
    class NumberComparator implements Comparator<Integer> {

        /**
         * Compares two numbers of type {@link Integer}.
         * 
         * @param number1
         *            First number.
         * @param number2
         *            Second number.
         * @return If number1 is 'less' than number2 the method returns a negative number.
         *         If the numbers are 'equal', the method returns 0.
         *         If number1 is 'greater' than number2 the method returns a positive number.
         */
        @Override
        public int compare(final Integer number1, final Integer number2) {
            // The sign is correct only while number1 - number2 fits in an int; the test arrays
            // hold small values. A null argument fails on unboxing with a NullPointerException.
            return number1 - number2;
        }
    }

    /** The comparator. */
    private NumberComparator cmp = new NumberComparator();

    /**
     * Init Quicksort class.
     */
    @BeforeClass
    public static void init() {
        // Looked up by fully qualified name and typed as Quicksort; loaded once for the whole
        // class.
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise2.QuicksortImpl", Quicksort.class);
    }

        /**
         * Setup method for the tests.
         * 
         * @throws CheatingException
         *             Thrown if ExerciseTestUtil detects bad usage of
         *             packages.
         * @throws IllegalArgumentException
         *             If expected method has wrong parameters
         * @throws SecurityException
         *             If class could not be loaded fully
         * @throws NoSuchMethodException
         *             If expected method is missing
         * @throws InvocationTargetException
         *             Thrown if the target throws an exception
         * @throws IllegalAccessException
         *             is not thrown.
         * @throws InstantiationException
         */
    @Before
    public void setUp() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
    InvocationTargetException, NoSuchMethodException, SecurityException, CheatingException {
        ExerciseTestUtil.testImplExerciseSubmission(sutClass);

        ExerciseTestUtil.testInternalPackage(sutClass);

        ExerciseTestUtil.testForPublicConstructors(sutClass, 1);

        checkConstructorParameters();

        // Each test gets a fresh instance built with the shared NumberComparator.
        sut = sutClass.getConstructor(Comparator.class).newInstance(cmp);
    }

    /**
     * Verify that the required public Constructor
     * {@code QuicksortImpl(Comparator)} exists.
     */
    private void checkConstructorParameters() {
        List<List<Class<? extends Object>>> constructorArguments = new ArrayList<>();
        // QuicksortImpl(Comparator)
        constructorArguments.add(Arrays.asList(Comparator.class));
        ExerciseTestUtil.checkConstructorsParameters(sutClass, constructorArguments);
    }

        /**
         * Checks if SUT is assignable to {@link Quicksort} via constructor and if
         * constructor accepts <tt>null</tt> instead of {@link Comparator}.
         * 
         * @throws IllegalArgumentException
         *             Should not be thrown.
         * @throws SecurityException
         *             Should not be thrown.
         * @throws NoSuchMethodException
         *             Should not be thrown.
         * @throws InvocationTargetException
         *             Should not be thrown.
         * @throws IllegalAccessException
         *             Should not be thrown.
         * @throws InstantiationException
         *             Should not be thrown.
         */
    @Test
    public void testConstructor() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
    NoSuchMethodException, SecurityException, InvocationTargetException {

        // check if a matching constructor is declared

        assertThat("Has no public constructor with parameter Comparator",
                sutClass.getConstructor(Comparator.class), is(notNullValue()));

        // test constructor with mock

        assertThat("Cannot instantiate object",
                sutClass.getConstructor(Comparator.class).newInstance(Mockito.mock(Comparator.class)),
                is(notNullValue()));

        try {
            // The (Object) cast makes the varargs call pass one null argument. An uncast null
            // would be taken as a null argument array, and reflection would reject the call for a
            // wrong argument count with its own IllegalArgumentException instead of invoking the
            // constructor.
            sutClass.getConstructor(Comparator.class).newInstance((Object) null);
            fail("Constructor accepts null object.");
        } catch (InvocationTargetException e) {
            // Only IllegalArgumentException is accepted, unlike the comparator constructor test,
            // which also accepts NullPointerException.
            assertThat("Constructor throws not an IllegalArgumentException.",
                    e.getTargetException(), instanceOf(IllegalArgumentException.class));
        }
    }

    /**
     * Checks for the correct Method declaration.
     * 
     * @throws SecurityException
     *             Should not be thrown.
     * @throws NoSuchMethodException
     *             Should not be thrown.
     */
    @SuppressWarnings("rawtypes")
    @Test
    public void testPartition_Declaration() throws NoSuchMethodException, SecurityException {
        // getDeclaredMethod finds only methods declared in the class itself, so an inherited
        // partition does not count. A generic T[] parameter erases to Object[], which is why
        // Object[] is the lookup type.
        Method partM = sutClass.getDeclaredMethod("partition", Object[].class, int.class, int.class);
        assertThat("Method partition is not publicly visible.",
                Modifier.isPublic(partM.getModifiers()), is(true));
        assertThat("ReturnType must be int.", partM.getReturnType(), is(int.class));
    }

    /**
     * Test of method {@link org.teldatix.api.exercises.exercise2.Quicksort#partition(Object[], int, int)}.
     */
    @Test
    public void testPartition() {
        // Only one element for test array with input: 1
        testPartition(new Integer[] { 1 }, 0, 0, 1);
        // Two equal elements for test array with input: 1,1
        testPartition(new Integer[] { 1, 1 }, 0, 1, 1);
        // Two different
        // elements
        // for test array with input: 1,2
        testPartition(new Integer[] { 1, 2 }, 0, 1, 1);
        // Three elements for test array with input: 1, 2, 2
        testPartition(new Integer[] { 1, 2, 2 }, 0, 2, 2);
        // Four elements for test array with input: 1, 2, 2, 2
        testPartition(new Integer[] { 1, 2, 2, 2 }, 0, 3, 3);
        // Four elements for test array with input: 1, 1, 2, 2
        testPartition(new Integer[] { 1, 1, 2, 2 }, 0, 3, 1);
        // Four elements for test array with input: 1, 1, 1, 2
        testPartition(new Integer[] { 1, 1, 1, 2 }, 0, 3, 2);
        // Four elements for test array with input: 2, 2, 2, 1
        testPartition(new Integer[] { 2, 2, 2, 1 }, 0, 3, 2);
        // Four Elements for test array with input: 2, 2, 1, 1
        testPartition(new Integer[] { 2, 2, 1, 1 }, 0, 3, 2);
        // Five elements for test array with input: 1, 2, 3, 4, 5
        testPartition(new Integer[] { 1, 2, 3, 4, 5 }, 0, 4, 3);
        // Pivot index is (1 + 4) / 2 = 2, value 3; with border 3, indices 1 and 2 must hold values
        // <= 3 and index 4 a value >= 3.
        testPartition(new Integer[] { 1, 2, 3, 4, 5 }, 1, 4, 3);
        testPartition(new Integer[] { 1, 2, 3, 4, 5 }, 2, 4, 4);
        testPartition(new Integer[] { 1, 2, 3, 4, 5 }, 3, 4, 4);
        // Five elements for test array with input: 5, 4, 3, 2, 1
        testPartition(new Integer[] { 5, 4, 3, 2, 1 }, 0, 4, 3);
        testPartition(new Integer[] { 5, 4, 3, 2, 1 }, 1, 4, 3);
        testPartition(new Integer[] { 5, 4, 3, 2, 1 }, 2, 4, 4);
        testPartition(new Integer[] { 5, 4, 3, 2, 1 }, 3, 4, 4);
        // Eight elements for test array with input: 1, 1, 4, 4, 2, 2, 3, 3
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 0, 7, 6);
        // Pivot index is (1 + 7) / 2 = 4, value 2; indices 1 to 3 must end up <= 2 and indices 5
        // to 7 >= 2. Duplicates on both sides test that equal values may fall in either part.
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 1, 7, 4);
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 2, 7, 4);
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 2, 6, 4);
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 2, 5, 4);
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 2, 4, 4);
        testPartition(new Integer[] { 1, 1, 4, 4, 2, 2, 3, 3 }, 3, 4, 4);
    }

    /**
     * Test of method {@link org.teldatix.api.exercises.exercise2.Quicksort#partition(Object[], int, int)}
     * in case of parameter is null or index boundaries are incorrect.<br>
     * It tests for an {@link IllegalArgumentException} in the following cases:
     * <ul>
     * <li>elements null</li>
     * <li>left negative</li>
     * <li>right negative</li>
     * <li>left and right are greater than the index range of the array</li>
     * <li>empty array</li>
     * </ul>
     */
    @SuppressWarnings("unused")
    @Test
    public void testPartition_Parameters() {
        try {
            // Any exception other than IllegalArgumentException is not caught and ends the test as
            // an error, so the instanceOf assertion inside each catch always holds.
            sut.partition(null, 1, 3);
            fail("partition accepts null parameters");
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
        // try with negative left index
        try {
            sut.partition(new Integer[] { 1, 2, 3 }, -1, 2);
            fail("partition accepts negative boundaries");
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
        // try with negative boundaries
        try {
            // Right index is negative while left is within range.
            sut.partition(new Integer[] { 1, 2, 3 }, 2, -1);
            fail("partition accepts negative boundaries");
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
        // try with boundaries exceeding array index range
        try {
            // Both indices lie past the last valid index, 2.
            sut.partition(new Integer[] { 1, 2, 3 }, 4, 5);
            fail("partition accepts boundaries beyond the array indexes");
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
        // try with empty array
        try {
            // Index 0 does not exist in an empty array, so 0, 0 is out of range.
            sut.partition(new Integer[0], 0, 0);
            fail("partition accepts empty array");
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
    }

    /**
     * Tests the method partitioning for implicit conditions.
     * 
     * <p>
     * Condition:<br>
     * All integer smaller or equal to pivot must be in the left partition.<br>
     * All integer bigger than pivot must be in the right partition.<br>
     * But: There can be equal integer in the right partition.
     * 
     * @param input
     *            The input list of Comparable objects.
     * @param left
     *            The left index of the partition to partition.
     * @param right
     *            The right index of the partition to partition.
     * @param expectedIndex
     *            The expected index of the partition border.
     */
    private void testPartition(final Integer[] input, final int left, final int right,
        final int expectedIndex) {
        // Built before the call because partition reorders the array in place; the failure message
        // then shows the original input.
        String stringInput = this.print(input);
        // Read before partition for the same reason. Integer division rounds down, so for indices
        // 0 and 1 the pivot is input[0].
        int pivot = input[(left + right) / 2];
        int actualIndex = this.sut.partition(input, left, right);
        assertThat("Computed index is wrong. Array: [" + stringInput + "]", actualIndex,
                is(expectedIndex));
        // Test left partition
        for (int i = left; i < expectedIndex; i++) {
            // Positions left to expectedIndex - 1 must hold values <= pivot, and positions
            // expectedIndex + 1 to right values >= pivot; the value at expectedIndex itself is not
            // checked. For {1} with 0, 0 the expected border is 1, one past right, so only the
            // left loop runs.
            assertThat("Left partition contains values less than or equal to pivot.", input[i],
                    lessThanOrEqualTo(pivot));
        }
        // Test right partition
        for (int i = right; i > expectedIndex; i--) {
            assertThat("Right partition contains values greater than pivot.", input[i],
                    greaterThanOrEqualTo(pivot));
        }
    }

    /**
     * Checks for the correct Method declaration.
     * 
     * @throws SecurityException
     *             Should not be thrown.
     * @throws NoSuchMethodException
     *             Should not be thrown.
     */
    @SuppressWarnings("rawtypes")
    @Test
    public void testQuicksort_Declaration() throws NoSuchMethodException, SecurityException {
        // Same lookup rules as partition: it must be declared in the class itself, with Object[]
        // as the erased array type, and its return type must be void.
        Method quickM = sutClass.getDeclaredMethod("quicksort", Object[].class, int.class, int.class);
        assertThat("Method quicksort is not publicly visible.",
                Modifier.isPublic(quickM.getModifiers()), is(true));
        assertThat("ReturnType must be void.", quickM.getReturnType(), is(void.class));
    }

    /**
     * Test of method {@link org.teldatix.api.exercises.exercise2.Quicksort#quicksort(Object[], int, int)}
     * in case of parameter null index boundaries are incorrect.<br>
     * It tests for an {@link IllegalArgumentException} in the following cases:
     * <ul>
     * <li>elements null</li>
     * <li>left negative</li>
     * <li>left and right are greater than the index range of the array</li>
     * </ul>
     */
    @SuppressWarnings("unused")
    @Test
    public void testQuicksort_Parameters() {
        // Test for elements == null
        try {
            sut.quicksort(null, 1, 3);
            fail();
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
        // Test for negative left index
        try {
            sut.quicksort(new Integer[] { 1, 2, 3 }, -1, 2);
            fail();
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
        // Test for indices greater than array index bounds
        try {
            sut.quicksort(new Integer[] { 1, 2, 3 }, 4, 5);
            fail();
        } catch (IllegalArgumentException e) {
            // Exception is thrown
            assertThat("Expected IllegalArgumentException.", e,
                    instanceOf(IllegalArgumentException.class));
        }
    }

    /**
     * Test of method {@link Quicksort#quicksort(Object[], int, int)} in
     * terms of the algorithm implementation with the partition method.
     * 
     * <p>
     * Using the basic framework of Test_Generally_SortingAlgorithm.
     * 
     * @throws InstantiationException Should not be thrown. Test will fail.
     *         If expected method throws an exception
     * @throws IllegalAccessException Should not be thrown. Test will fail.
     *         If expected method is not visible
     * @throws IllegalArgumentException Should not be thrown. Test will fail.
     *         If expected method has wrong parameters
     * @throws InvocationTargetException Should not be thrown. Test will fail.
     *         If the target throws an exception
     * @throws NoSuchMethodException Should not be thrown. Test will fail.
     *         If expected method is missing
     * @throws SecurityException Should not be thrown. Test will fail.
     *         If class could not be loaded fully
     *
     * @see Test_Generally_SortingAlgorithm
     */
    @Test
    public void testSortingAlgorithm() throws InstantiationException, IllegalAccessException,
    IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        // The shared sorting checks receive the same NumberComparator as this class's instance;
        // the static init runs before reset and sortingTest.
        Test_Generally_SortingAlgorithm sortingTest = new Test_Generally_SortingAlgorithm(this.cmp);
        Test_Generally_SortingAlgorithm.init();
        sortingTest.reset();
        sortingTest.sortingTest();

    }

    /**
     * Returns a string that contains all integer values contained in the passed array.
     * 
     * @param testCase
     *            The array of integers to print.
     * @return A string with all integers separated by a comma symbol.
     */
    private String print(final Integer[] testCase) {
        String str = "";
        for (Integer i : testCase) {
            str = str + i + ", ";
        }
        // Removes the trailing ", ", so {1, 2} gives "1, 2". On an empty array str is empty and
        // substring(0, -2) throws StringIndexOutOfBoundsException, so callers pass only non-empty
        // arrays.
        return str.substring(0, str.length() - 2);
    }
}
