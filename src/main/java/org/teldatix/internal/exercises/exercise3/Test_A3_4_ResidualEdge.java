package org.teldatix.internal.exercises.exercise3;

import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.notNullValue;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

/**
 * Reflection-based checks for the submitted ResidualEdge class. The class object is loaded once,
 * and every test then builds its instances through it.
 */
public class Test_A3_4_ResidualEdge {

	/*===========================================*
	 * static attributes									*
	 *===========================================*/
	
	private static Class<? extends ResidualEdge> sutClass;	// System Under Test
	
	/*===========================================*
	 * member variables									*
	 *===========================================*/
	private Constructor<? extends ResidualEdge> constructor;	// constructor of ResidualEdge
	private ResidualEdge<?> sut;							// instance of ResidualEdge created by constructor
	
	/*===========================================*
	 * Set up before first test method			*
	 *===========================================*/
	
	/**
	 * Load ResidualEdge Class
	 */
	@BeforeClass
	public static void init() {
		sutClass = ExerciseTestUtil.loadImplementation(
				"solutions.exercise3.ResidualEdgeImpl", ResidualEdge.class);		
	}
	
	/**
	 * Check whether the implementation meets formal requirements,
	 * has considered/extended given classes/interfaces and has the correct constructor.
	 * 
	 * @throws CheatingException
	 * @throws IllegalAccessException
	 */
	@Before
	public void setUp() throws CheatingException, IllegalAccessException {
		// This runs before every test, so a class that fails any formal check makes each test stop
		// before anything is constructed.
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		ExerciseTestUtil.testInternalPackage(sutClass);
		ExerciseTestUtil.testForPublicConstructors(sutClass, 1);
		this.checkConstructorParameters();
		
		// getConstructor matches exact parameter types. Since V erases to Object, the node
		// parameters must appear as Object, and the capacity must be a primitive int, not Integer.
		try {
			this.constructor =
					this.sutClass.getConstructor(Object.class, Object.class, int.class);
		} catch (NoSuchMethodException | SecurityException e) {
			// The lookup failure is wrapped in an unchecked exception so setUp's throws clause
			// stays as declared. Every test then errors out rather than running without a
			// constructor.
			throw new RuntimeException("Couldn't instantiate a ResidualEdge", e);
		}
	}

	/**
	 * Check whether the given constructor exists and that's the only one.
	 */
	private void checkConstructorParameters() {
		List<List<Class<? extends Object>>> constructorArguments = new ArrayList<>();
		constructorArguments.add(Arrays.asList(Object.class, Object.class, int.class));
		ExerciseTestUtil.checkConstructorsParameters(sutClass, constructorArguments);
	}
	
	
	/*===========================================*
	 * test all kinds of preconditions				*
	 *===========================================*/
	
	/**
	 * Check class definition.
	 * - must not be abstract
	 * - needs to implement 2 interfaces
	 */
	@Test
	public void testClassDeclaration() {
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		
		// not abstract
		assertThat("Class is not allowed to be abstract.", !Modifier.isAbstract(sutClass.getModifiers()), is(true));
		
		// 2 interfaces
		assertThat("There should be exactly 2 interface implementations!", sutClass.getInterfaces().length, is(2));
	}
	
	/**
	 * Test the right constructor signature.
	 */
	@Test
	public void testConstructor() 
			throws NoSuchMethodException, SecurityException, InstantiationException, 
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// not null
		assertThat("Has no constructor with required parameters.", sutClass.getConstructor(Object.class, Object.class, int.class), is(notNullValue()));
		// construction
		assertThat("Cannot instantiate object.", sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(mock(Object.class), mock(Object.class), 10), is(notNullValue()));
	}
	
	/**
	 * Check number of generic parameters in class definition and their name.
	 */
	@Test
	public void testGenericClassParameter() {
		assertThat("There is supposed to be exactly 1 generic parameter", sutClass.getTypeParameters().length, is(1));
		// A TypeVariable's toString yields its declared name, so the parameter must be spelled
		// exactly V.
		assertThat("Wrong name for generic class parameter. Expected name is \"V\".", sutClass.getTypeParameters()[0].toString(), is("V"));
	}
	
	/**
	 * Check fields declared in the residual edge.
	 */
	@Test
	public void testDeclaredFields() {
		// Four fields is only a lower bound, so extra fields are allowed, but the loop below still
		// requires each of them to be private.
		assertThat("Not enough attributes.", sutClass.getDeclaredFields().length, greaterThanOrEqualTo(4));
		
		int typeInt = 0;
		int typeV = 0;
		int typeResidualEdge = 0;
		
		// count the fields per expected type (only a sanity check, does not verify proper functionality)
		for (Field field : sutClass.getDeclaredFields()) {
			assertThat("Attribute modifier is not private", Modifier.isPrivate(field.getModifiers()), is(true));
			// A boxed Integer field has a different generic type from int.class and is not counted
			// as a capacity field.
			if (field.getGenericType().equals(int.class)) {
				typeInt++;
			} else if (field.getGenericType().getTypeName().equals("org.teldatix.api.exercises.exercise3.ResidualEdge<V>")) {
				typeResidualEdge++;
			} else if (field.getGenericType().getTypeName().equals("V")) {
				typeV++;
			}
		}
		assertThat("No attribute for capacity found.", typeInt, greaterThanOrEqualTo(1));
		assertThat("Not enough attributes for start and end node found.", typeV, greaterThanOrEqualTo(2));
		assertThat("No attribute for reverse edge found.", typeResidualEdge, greaterThanOrEqualTo(1));
	}
	
	/**
	 * Test proper implementation of getters used to query information on the object state.
	 */
	@Test
	public void testGetters() 
			throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		int capacity = 10;
		String startNode = "a";
		String endNode = "b";
		sut = constructor.newInstance(startNode, endNode, capacity);
		
		assertThat("Error in implementation of method \"getStart()\".", sut.getStart(), is(startNode));
		assertThat("Error in implementation of method \"getEnd()\".", sut.getEnd(), is(endNode));
		assertThat("Error in implementation of method \"getCapacity()\".", sut.getCapacity(), is(capacity));
	}
	
	/**
	 * Test proper implementation of methods for setting and retrieving reverse edge.
	 */
	@Test
	public void testReverseMethods() 
				throws InstantiationException, IllegalAccessException, IllegalArgumentException, 
					InvocationTargetException, NoSuchMethodException, SecurityException {
		int capacity = 10;
		String startNode = "a";
		String endNode = "b";
		ResidualEdge<String> originalEdge = (ResidualEdge<String>) sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(startNode, endNode, capacity);
		ResidualEdge<String> reverseEdge = (ResidualEdge<String>) sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(endNode, startNode, capacity);
		// The reverse link is set in both directions, but only the original edge's getReverse is
		// asserted.
		originalEdge.setReverse(reverseEdge);
		reverseEdge.setReverse(originalEdge);
		
		assertThat("Error in implementation of method \"setReverse(...)\" or \"getReverse()\".", originalEdge.getReverse(), is(reverseEdge));
	}

	/**
	 * Test proper implementation of method for changing capacity.
	 */
	@Test
	public void testSetCapacity() 
				throws InstantiationException, IllegalAccessException, 
					IllegalArgumentException, InvocationTargetException {
		int capacity = 13;
		int newCapacity = 10;
		String startNode = "a";
		String endNode = "b";
		sut = constructor.newInstance(startNode, endNode, capacity);
		
		sut.setCapacity(newCapacity);
		assertThat("Error in implementation of method setCapacity.", sut.getCapacity(), is(newCapacity));
	}

	/**
	 * Test proper implementation of method for adding flow. It should adjust the capacity of the 
	 * flow edge as well as that of its reverse.
	 */
	@Test
	public void testAddFlow() 
				throws InstantiationException, IllegalAccessException, IllegalArgumentException, 
					InvocationTargetException, NoSuchMethodException, SecurityException {
		int capacity = 10;
		String startNode = "a";
		String endNode = "b";
		ResidualEdge<String> originalEdge = (ResidualEdge<String>) sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(startNode, endNode, capacity);
		ResidualEdge<String> reverseEdge = (ResidualEdge<String>) sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(endNode, startNode, capacity);
		originalEdge.setReverse(reverseEdge);
		reverseEdge.setReverse(originalEdge);
		
		try {
			// With capacity 10, a flow of 11 exceeds it and must throw IllegalArgumentException.
			// If no exception is thrown, fail raises an AssertionError, which the catch does not
			// swallow.
			originalEdge.addFlow(capacity + 1);
			fail("Expected IllegalArgumentException for method \"addFlow(...)\": flow of edge can exceed capacity.");
		} catch (IllegalArgumentException e) {
			// everything is fine
		}
		// This expects the reverse edge to change by the flow amount: 10 + (-5) = 5. It holds only
		// if the rejected call above left the reverse edge at 10.
		originalEdge.addFlow(-5);
		assertThat("Error in implementation of method \"addFlow(...)\": cannot set negative flows to reverse", reverseEdge.getCapacity(), is(capacity - 5));
		
		// A fresh pair is built so the earlier addFlow calls do not shift the expected capacities.
		originalEdge = (ResidualEdge<String>) sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(startNode, endNode, capacity);
		reverseEdge = (ResidualEdge<String>) sutClass.getConstructor(Object.class, Object.class, int.class).newInstance(endNode, startNode, capacity);
		originalEdge.setReverse(reverseEdge);
		reverseEdge.setReverse(originalEdge);
		// addFlow(3) must move the original from 10 to 7 and the reverse from 10 to 13.
		originalEdge.addFlow(3);
		assertThat("Error in implementation of method \"addFlow(...)\": flow was added to edge but "
				+ "corresponding reverse edge was not updated.", 
				originalEdge.getCapacity() == capacity - 3 && reverseEdge.getCapacity() == capacity + 3, is(true));
	}
}
