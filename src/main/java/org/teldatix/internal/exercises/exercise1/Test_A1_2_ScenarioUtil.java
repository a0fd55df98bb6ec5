/*
 * Checks a ScenarioUtil implementation, loaded by name, against CorrectScenarioUtil. Once per
 * class the implementation class is loaded and a reference instance is made. Before every test the
 * submission is screened, a fresh Scenario1 is built and a new instance of the submission is
 * created, so no test sees state left by another. Each method test checks the public signature by
 * reflection, then compares the size of the list the submission returns with the size the
 * reference returns for the same scenario. Each _Parameters test checks that null arguments raise
 * IllegalArgumentException.
 */
package org.teldatix.internal.exercises.exercise1;

import static org.hamcrest.Matchers.is;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.exercise1.ScenarioUtil;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;

public class Test_A1_2_ScenarioUtil {

	/**
	 * Reference implementation whose list sizes are the expected values; one instance is shared by
	 * every test.
	 */
	private static CorrectScenarioUtil correctScenarioUtil;
	/**
	 * Set once in init; every reflection check and every sut instance comes from this class.
	 */
	private static Class<? extends ScenarioUtil> sutClass;
	/**
	 * Replaced by a new instance in setUp before each test.
	 */
	private ScenarioUtil sut;

	/**
	 * Static, but rebuilt before each test, so changes one test makes to the scenario do not reach
	 * the next.
	 */
	private static Scenario scenario1;

	/**
	 * loadImplementation is given the class name and the ScenarioUtil interface, and its result is
	 * typed as a ScenarioUtil subclass, so newInstance in setUp yields a ScenarioUtil directly.
	 */
	@BeforeClass
	public static void init(){
		// load ScenarioUtilImpl class
		sutClass  = ExerciseTestUtil.loadImplementation("solutions.exercise1.ScenarioUtilImpl", ScenarioUtil.class);
		// create an instance of a correct ScenarioUtil implementation
		correctScenarioUtil = new CorrectScenarioUtil();
	}

	@Before
	public void setUp() throws ScenarioLoadingException, InstantiationException, IllegalAccessException, CheatingException{
		// Both screening calls may throw CheatingException, which setUp declares, so a rejected
		// submission errors every test before sut is created.
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		ExerciseTestUtil.testInternalPackage(sutClass);

		// load scenarios
		scenario1 = new Scenario1().get();

		// get an instance of the ScenarioUtilImpl
		sut = sutClass.newInstance();
	}

	/**
	 * newInstance in setUp already needs an accessible parameterless constructor; this test pins
	 * down the exact class shape.
	 */
	@Test
	public void testClassDeclaration(){
		// check for a non-final, non-abstract class with a single public parameterless constructor
		Assert.assertThat("non Final and non abstract class",
							(!(Modifier.isFinal(sutClass.getModifiers()) || Modifier.isAbstract(sutClass.getModifiers()))),
							is(true));
		// getConstructors lists only public constructors, so extra non-public constructors do not
		// count; with no public constructor the length is 0 and the test stops here, before index
		// 0 is read.
		Assert.assertThat("One public constructor", sutClass.getConstructors().length, is(1));
		Assert.assertThat("Constructor without parameters", sutClass.getConstructors()[0].getParameterCount(), is(0));
	}

	/**
	 * getMethod finds only public methods, inherited ones included; a missing or non-public method
	 * ends the test with NoSuchMethodException.
	 */
	@Test
	public void testGetPlayfieldElementsByType() throws NoSuchMethodException, SecurityException{
		// check method signature
		Method m = sutClass.getMethod("getPlayfieldElementsByType", Scenario.class, PlayfieldElement.ElementType.class);

		// Expected modifiers, return type and parameter types are passed in that order: public,
		// List, and the two argument classes.
		ExerciseTestUtil.testMethodSignature(m, new int[] {Modifier.PUBLIC}, List.class, new Class<?>[] {Scenario.class, PlayfieldElement.ElementType.class});

		// check the number of fields for a given type
		List<PlayfieldElement> beaches1 = sut.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.BEACH);

		// The result is judged by list size alone, per element type, against the reference run on
		// the same scenario.
		List<PlayfieldElement> beaches2 = correctScenarioUtil.getPlayfieldElementsByType(scenario1,  PlayfieldElement.ElementType.BEACH);
		Assert.assertThat("Number of beach fields", beaches1.size(), is(beaches2.size()));

		List<PlayfieldElement> grasslands1 = sut.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.GRASSLAND);
		List<PlayfieldElement> grasslands2 = correctScenarioUtil.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.GRASSLAND);
		Assert.assertThat("Number of grassland fields", grasslands1.size(), is(grasslands2.size()));

		List<PlayfieldElement> mountains1 = sut.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.MOUNTAIN);
		List<PlayfieldElement> mountains2 = correctScenarioUtil.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.MOUNTAIN);
		Assert.assertThat("Number of mountain fields", mountains1.size(), is(mountains2.size()));

		List<PlayfieldElement> rivers1 = sut.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.RIVER);
		List<PlayfieldElement> rivers2 = correctScenarioUtil.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.RIVER);
		Assert.assertThat("Number of river fields", rivers1.size(), is(rivers2.size()));

		List<PlayfieldElement> seas1 = sut.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.SEA);
		List<PlayfieldElement> seas2 = correctScenarioUtil.getPlayfieldElementsByType(scenario1, PlayfieldElement.ElementType.SEA);
		Assert.assertThat("Number of sea fields", seas1.size(), is(seas2.size()));
	}

	@Test
	public void testGetPlayfieldElementsByType_Parameters(){
		// IllegalArgumentException unless scenario and type are not null
		try{
			// Assert.fail throws an AssertionError, which the catch for IllegalArgumentException
			// does not take, so a call that returns normally fails the test; any other exception,
			// such as a NullPointerException, also escapes and errors the test.
			this.sut.getPlayfieldElementsByType(null, null);
			Assert.fail("Expected an IllegalArgumentException to be thrown.");
		} catch (IllegalArgumentException e){
			// success
		}

		// IllegalArgumentException unless scenario is not null
		try{
			// Scenario null with a valid type, so the submission must check the scenario on its
			// own.
			this.sut.getPlayfieldElementsByType(null, PlayfieldElement.ElementType.BEACH);
			Assert.fail("Expected an IllegalArgumentException to be thrown.");
		} catch (IllegalArgumentException e){
			// success
		}

		// IllegalArgumentException unless type is not null
		try{
			// scenario1 is not null here, so only the check on the type argument can raise the
			// exception.
			this.sut.getPlayfieldElementsByType(scenario1, null);
			Assert.fail("Expected an IllegalArgumentException to be thrown.");
		} catch (IllegalArgumentException e){
			// success
		}
	}

	@Test
	public void testGetPowerLinesByType() throws NoSuchMethodException, SecurityException{
		// Graph and PowerLineType are the expected parameter classes; a method declared with other
		// types is not found.
		Method m = sutClass.getMethod("getPowerLinesByType", Graph.class, PowerLineType.class);
		ExerciseTestUtil.testMethodSignature(m, new int[] {Modifier.PUBLIC}, List.class, new Class<?>[] {Graph.class, PowerLineType.class});

		// Both implementations get the same graph object from scenario1, so any size difference
		// comes from the implementations alone.
		List<PowerLine> highVoltageLines1 = sut.getPowerLinesByType(scenario1.getGraph(), PowerLineType.HIGH_VOLTAGE);
		List<PowerLine> highVoltageLines2 = correctScenarioUtil.getPowerLinesByType(scenario1.getGraph(), PowerLineType.HIGH_VOLTAGE);
		Assert.assertThat("Number of high voltage lines", highVoltageLines1.size(), is(highVoltageLines2.size()));

		List<PowerLine> lowVoltageLines1 = sut.getPowerLinesByType(scenario1.getGraph(), PowerLineType.LOW_VOLTAGE);
		List<PowerLine> lowVoltageLines2 = correctScenarioUtil.getPowerLinesByType(scenario1.getGraph(), PowerLineType.LOW_VOLTAGE);
		Assert.assertThat("Number of low voltage lines", lowVoltageLines1.size(), is(lowVoltageLines2.size()));

		List<PowerLine> mediumVoltageLines1 = sut.getPowerLinesByType(scenario1.getGraph(), PowerLineType.MEDIUM_VOLTAGE);
		List<PowerLine> mediumVoltageLines2 = correctScenarioUtil.getPowerLinesByType(scenario1.getGraph(), PowerLineType.MEDIUM_VOLTAGE);
		Assert.assertThat("Number of medium voltage lines", mediumVoltageLines1.size(), is(mediumVoltageLines2.size()));
	}

	@Test
	public void testGetPowerLinesByType_Parameters(){
		try{
			// Same three null combinations as for getPlayfieldElementsByType, here with a graph in
			// place of the scenario.
			this.sut.getPowerLinesByType(null, null);
			Assert.fail("Expected an IllegalArgumentException to be thrown.");
		} catch (IllegalArgumentException e){
			// success
		}

		try{
			this.sut.getPowerLinesByType(null, PowerLineType.HIGH_VOLTAGE);
			Assert.fail("Expected an IllegalArgumentException to be thrown.");
		} catch (IllegalArgumentException e){
			// success
		}

		try{
			this.sut.getPowerLinesByType(scenario1.getGraph(), null);
			Assert.fail("Expected an IllegalArgumentException to be thrown.");
		} catch (IllegalArgumentException e){
			// success
		}
	}

	/**
	 * Shared signature check for the getters that take one Graph and return a List; the list
	 * content is compared by each caller.
	 */
	private <T extends EnergyNode> void testTypeGetter(final Class<T> nodeType, final String methodName) throws NoSuchMethodException, SecurityException{
		Method m = sutClass.getMethod(methodName, Graph.class);
		ExerciseTestUtil.testMethodSignature(m, new int[] {Modifier.PUBLIC}, List.class, new Class<?>[] {Graph.class});
	}

	@Test
	public void testGetControllableProducers() throws NoSuchMethodException, SecurityException{
		testTypeGetter(ControllableProducer.class, "getControllableProducers");

		// The static reference is reached through this, which resolves to the same shared
		// instance.
		Assert.assertThat("Expected number of elements of ControllableProducers ", sut.getControllableProducers(scenario1.getGraph()).size(),
				is(this.correctScenarioUtil.getControllableProducers(scenario1.getGraph()).size()));
	}

	/**
	 * Passes only if IllegalArgumentException or a subclass of it is thrown; a normal return or
	 * another exception type fails.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void testGetControllableProducers_Parameters(){
		sut.getControllableProducers(null);
	}

	@Test
	public void testGetControllableConsumers() throws NoSuchMethodException, SecurityException{
		testTypeGetter(ControllableConsumer.class, "getControllableConsumers");

		Assert.assertThat("Expected number of elements of ControllableConsumers ", this.sut.getControllableConsumers(scenario1.getGraph()).size(),
				is(this.correctScenarioUtil.getControllableConsumers(scenario1.getGraph()).size()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testGetControllableConsumers_Parameters(){
		this.sut.getControllableConsumers(null);
	}

	@Test
	public void testGetProducers() throws NoSuchMethodException, SecurityException{
		testTypeGetter(Producer.class, "getProducers");

		Assert.assertThat("Expected number of elements of Producers ", this.sut.getProducers(scenario1.getGraph()).size(),
				is(this.correctScenarioUtil.getProducers(scenario1.getGraph()).size()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testGetProducers_Parameters(){
		this.sut.getProducers(null);
	}

	@Test
	public void testGetConsumers() throws NoSuchMethodException, SecurityException{
		testTypeGetter(Consumer.class, "getConsumers");

		Assert.assertThat("Expected number of elements of Consumers ", this.sut.getConsumers(scenario1.getGraph()).size(),
				is(this.correctScenarioUtil.getConsumers(scenario1.getGraph()).size()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testGetConsumers_Parameters(){
		this.sut.getConsumers(null);
	}

}
