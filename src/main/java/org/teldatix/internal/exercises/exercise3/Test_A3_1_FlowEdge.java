package org.teldatix.internal.exercises.exercise3;

import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.notNullValue;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

/**
 * Test class for {@link FlowEdge}.
 * 
 * @see FlowEdge
 *
 */
public class Test_A3_1_FlowEdge {
    /**
     * Specification of the class under test.
     */
    private static Class<? extends FlowEdge> sutClass;

    /**
     * System under Test : FlowEdge implementation.
     */
    private FlowEdge<?> sut;

    /**
     * Runs before all other methods in this test class. Loads the implementation class of {@link FlowEdge}, which will be used by the test methods.
     */
    @BeforeClass
    public static void init() {
        sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise3.FlowEdgeImpl", FlowEdge.class);
    }

    /**
     * Checks the implementation class before each test: submission naming restriction, package, public constructors and their parameters.
     *
     * @throws CheatingException
     *             In case of Naming restriction usage.
     * 
     * @throws IllegalAccessException
     *             Constructor is not public.
     */
    @Before
    public void setUp() throws CheatingException, IllegalAccessException {
        // These checks run before every test, so a class that fails naming, package or constructor
        // rules fails each test, not just one.
        ExerciseTestUtil.testImplExerciseSubmission(sutClass);
        ExerciseTestUtil.testInternalPackage(sutClass);
        ExerciseTestUtil.testForPublicConstructors(sutClass, 1);
        checkConstructorParameters();
    }

    private void checkConstructorParameters() {
        List<List<Class<? extends Object>>> constructorArguments = new ArrayList<>();
        // V erases to Object, so a constructor declared as (V, V, int) is looked up here as
        // (Object, Object, int). It must be the only public constructor.
        constructorArguments.add(Arrays.asList(Object.class, Object.class, int.class));
        ExerciseTestUtil.checkConstructorsParameters(sutClass, constructorArguments);
    }

    /**
     * Checks if the given class implements the correct number of interfaces and if it fulfills certain class modifier conditions.
     */
    @Test
    public void testClassDeclaration() {

        ExerciseTestUtil.testImplExerciseSubmission(sutClass);

        // Check if class is not final or abstract
        assertThat("non Final and non abstract class",
                !Modifier.isFinal(sutClass.getModifiers()) && !Modifier.isAbstract(sutClass.getModifiers()), is(true));

        // Check if exactly two interfaces have been implemented
        assertThat("There should be exactly 2 interface implementations!", sutClass.getInterfaces().length, is(2));
    }

    /**
     * Checks if a public constructor exists and also if an instance can be obtained with this constructor.
     * 
     * @throws NoSuchMethodException
     *             Exception
     * @throws SecurityException
     *             Exception
     * @throws InstantiationException
     *             Exception
     * @throws IllegalAccessException
     *             Exception
     * @throws IllegalArgumentException
     *             Exception
     * @throws InvocationTargetException
     *             Exception
     */
    @SuppressWarnings("unchecked")
    @Test
    public void testConstructor() throws NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        assertThat("Has no public constructor expected parameters.",
                sutClass.getConstructor(Object.class, Object.class, int.class), is(notNullValue()));
        // Mocked Objects serve as endpoints because the constructor must accept arbitrary values.
        // 10 is a non-negative capacity.
        assertThat("Cannot instantiate object",
                sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(mock(Object.class),
                        mock(Object.class), 10),
                is(notNullValue()));
    }

    /**
     * Checks if the given class has exactly one Generic Parameter as type parameter.
     */
    @Test
    public void testGenericClassParameter() {
        assertThat("There is supposed to be exactly 1 generic parameter.", sutClass.getTypeParameters().length, is(1));

        // The name is compared as text, so a type parameter with any other name fails even if it
        // is used the same way.
        assertThat("Wrong generic class parameter", sutClass.getTypeParameters()[0].toString(), is("V"));
    }

    /**
     * Verifies, that there is minimal a number of two class attributes with a generic type and two class attributes with int type. It is also verified, that the attribute modifier is private.
     */
    @Test
    public void testDeclaredFields() {
        assertThat("Not enough attributes.", sutClass.getDeclaredFields().length, greaterThanOrEqualTo(4));

        int typeInt = 0;
        int typeV = 0;

        for (Field field : sutClass.getDeclaredFields()) {
            // The modifiers must equal PRIVATE exactly, so a field that is also static or final
            // fails this assertion. Every declared field is checked, not only the four counted
            // below.
            assertThat("Attribute modifier is not private.", field.getModifiers(), is(Modifier.PRIVATE));

            // Only primitive int fields count here, not Integer. V fields are matched by the
            // printed type-variable name, so this count relies on the parameter being named V, as
            // testGenericClassParameter requires.
            if (field.getGenericType().equals(int.class)) {
                typeInt++;
            } else if (field.getGenericType().toString().equals("V")) {
                typeV++;
            }
        }

        assertThat("Not enough fields for capacity or flow attributes.", typeInt, greaterThanOrEqualTo(2));
        assertThat("Not enough fields for start or end node attributes.", typeV, greaterThanOrEqualTo(2));
    }

    /**
     * Checks if getStart, getEnd, getCapacity and getFlow return the expected values, for some defined values.
     * 
     * @throws IllegalArgumentException
     *             Exception
     * @throws IllegalAccessException
     *             Exception
     * @throws InvocationTargetException
     *             Exception
     * @throws InstantiationException
     *             Exception
     * @throws SecurityException
     *             Exception
     * @throws NoSuchMethodException
     *             Exception
     * 
     */
    @SuppressWarnings("unchecked")
    @Test
    public void testGetters() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {

        // Start, end and capacity all differ, and capacity differs from the initial flow 0. This
        // lets swapped constructor parameters show up as a failed getter.
        int capacity = 13;
        String startNode = "a";
        String endNode = "b";

        sut = sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(startNode,
                endNode, capacity);

        assertThat("Error in method getStart. Correct order of constructor parameters?", sut.getStart(), is(startNode));

        assertThat("Error in method getEnd. Correct order of constructor parameters?", sut.getEnd(), is(endNode));

        assertThat("Error in method getCapacity. Correct order of constructor parameters?", sut.getCapacity(),
                is(capacity));

        // A new edge must start with flow 0, whatever its capacity.
        assertThat("Error in method getFlow. Not initialized with 0?", sut.getFlow(), is(0));

    }

    /**
     * Checks if an IllegalArgumentException is thrown, when a negative parameter value is passed to {@link FlowEdge#setFlow(int)}.
     * 
     * @throws IllegalArgumentException
     *             Exception
     * @throws IllegalAccessException
     *             Exception
     * @throws InvocationTargetException
     *             Exception
     * @throws InstantiationException
     *             Exception
     * @throws SecurityException
     *             Exception
     * @throws NoSuchMethodException
     *             Exception
     * 
     */
    @SuppressWarnings("unchecked")
    @Test
    public void testAddFlow_Parameter() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {
        sut = sutClass.getConstructor(Object.class, Object.class, int.class)
                .newInstance(mock(Object.class), mock(Object.class), 10);

        // The test passes only if IllegalArgumentException is thrown. Any other exception type
        // propagates and fails the test.
        try {
            sut.setFlow(-1);
            fail("Expected a IllegalArgumentException when passing negative parameter values to method addFlow.");
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Checks if the flow of a new edge with flow 0 is set to the given flow.
     * 
     * @throws IllegalArgumentException
     *             Exception
     * @throws IllegalAccessException
     *             Exception
     * @throws InvocationTargetException
     *             Exception
     * @throws InstantiationException
     *             Exception
     * @throws SecurityException
     *             Exception
     * @throws NoSuchMethodException
     *             Exception
     * 
     */
    @SuppressWarnings("unchecked")
    @Test
    public void testAddFlow() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {

        int capacity = 13;
        // Starting from flow 0, a flow of 10 on capacity 13 gives 10 whether the value is stored
        // or added, so only the resulting value is checked.
        int flow = 10;
        String startNode = "a";
        String endNode = "b";

        sut = sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(startNode,
                endNode, capacity);
        sut.setFlow(flow);
        assertThat("Error in method addFlow. Flow is not correctly added up.", sut.getFlow(), is(flow));
    }

    /**
     * Checks if an IllegalArgumentException is thrown, when a negative parameter value is passed to {@link FlowEdge#setCapacity(int)}.
     * 
     * @throws IllegalArgumentException
     *             Exception
     * @throws IllegalAccessException
     *             Exception
     * @throws InvocationTargetException
     *             Exception
     * @throws InstantiationException
     *             Exception
     * @throws SecurityException
     *             Exception
     * @throws NoSuchMethodException
     *             Exception
     * 
     */
    @SuppressWarnings("unchecked")
    @Test
    public void testSetCapacity_Parameter() throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        sut = sutClass.getConstructor(Object.class, Object.class, int.class)
                .newInstance(mock(Object.class), mock(Object.class), 10);

        // A capacity of -1 must raise IllegalArgumentException. No other exception type is caught.
        try {
            sut.setCapacity(-1);
            fail("Expected a IllegalArgumentException when passing negative parameter values to method setCapacity.");
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Checks if the capacity of an edge with capacity 13 can be changed with the {@link FlowEdge#setCapacity(int)} method.
     * 
     * @throws IllegalArgumentException
     *             Exception
     * @throws IllegalAccessException
     *             Exception
     * @throws InvocationTargetException
     *             Exception
     * @throws InstantiationException
     *             Exception
     * @throws SecurityException
     *             Exception
     * @throws NoSuchMethodException
     *             Exception
     * 
     */
    @SuppressWarnings("unchecked")
    @Test
    public void testSetCapacity() throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException {

        int capacity = 13;
        // The new capacity of 10 is lower than the original 13. The flow is still 0, so the
        // reduction conflicts with no existing flow.
        int newCapacity = 10;
        String startNode = "a";
        String endNode = "b";

        sut = sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(startNode,
                endNode, capacity);
        sut.setCapacity(newCapacity);
        assertThat("Error in method setCapacity.", sut.getCapacity(), is(newCapacity));
    }

}
