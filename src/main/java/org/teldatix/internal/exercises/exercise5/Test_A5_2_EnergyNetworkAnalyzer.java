/*
 * Checks a student EnergyNetworkAnalyzerImpl against CorrectEnergyNetworkAnalyzerImpl, which
 * serves as the test oracle. setUp checks the submission rules and requires exactly one public
 * constructor taking (Graph, Optional, Optional). Each test loads a scenario and, in the capacity
 * variants, assigns capacity 10 to every producer and consumer node. It then builds both analyzers
 * from identical inputs and compares either the flow graphs from createFlowGraph, edge by edge, or
 * the producer, consumer and power line levels after calculateMaxFlow. In every comparison the
 * oracle's nodes or keys decide what gets checked.
 */
package org.teldatix.internal.exercises.exercise5;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise5.AbstractEnergyNetworkAnalyzer;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.correct.CorrectEnergyNetworkAnalyzerImpl;

import solutions.exercise5.EnergyNetworkAnalyzerImpl;

/**
 * Tests the implementation of AbstractEnergyNetworkAnalyzer.java
 * 
 *
 */
public class Test_A5_2_EnergyNetworkAnalyzer {

	/**
	 * Used only for the structural and reflective checks; the tests construct sut directly through
	 * the imported class.
	 */
	private static Class<? extends AbstractEnergyNetworkAnalyzer> sutClass;
	private EnergyNetworkAnalyzerImpl sut;

	@BeforeClass
	public static void init() {
		sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise5.EnergyNetworkAnalyzerImpl",
				AbstractEnergyNetworkAnalyzer.class);
	}

	@Before
	public void setUp() throws CheatingException, IllegalAccessException {
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		ExerciseTestUtil.testInternalPackage(sutClass);
		// checks the public constructors
		ExerciseTestUtil.testForPublicConstructors(sutClass, 1);
		// Runs after the count check, so the single public constructor must also have this exact
		// parameter list.
		checkConstructorParameters();
	}

	private void checkConstructorParameters() {
		List<List<Class<? extends Object>>> constructorArguments = new ArrayList<>();
		// One entry per allowed constructor; the two Optionals carry the producer and consumer
		// capacity maps, as in the calls below.
		constructorArguments.add(Arrays.asList(Graph.class, Optional.class, Optional.class));
		ExerciseTestUtil.checkConstructorsParameters(sutClass, constructorArguments);
	}

	@Test
	public void testClassDeclaration() {
		// The implementation must be a concrete class that can be subclassed, so it may be neither
		// final nor abstract.
		Assert.assertThat("non Final and non abstract class",
				!Modifier.isFinal(sutClass.getModifiers()) && !(Modifier.isAbstract(sutClass.getModifiers())), Matchers.is(true));

	}

	@Test
	public void testConstructor() throws NoSuchMethodException, SecurityException {

		Assert.assertThat("Has no public constructor expected parameters.",
				sutClass.getConstructor(Graph.class, Optional.class, Optional.class), Matchers.is(Matchers.notNullValue()));

	}

	@Test
	public void test_createFlowGraphWithoutCapacitites_s1() throws ScenarioLoadingException {
		// The s1 variants load a5_2_scen2.xml and the s2 variants load a5_2_scen1.xml.
		test_createFlowGraphParametrizedWithoutCapacities("a5_2_scen2.xml");
	}

	@Test
	public void test_createFlowGraphWithoutCapacitites_s2() throws ScenarioLoadingException {
		test_createFlowGraphParametrizedWithoutCapacities("a5_2_scen1.xml");
	}

	@Test
	public void test_createFlowGraphWithCapacitites_s1() throws ScenarioLoadingException {
		Scenario scen = ScenarioLoader.loadScenario(this.getClass(), "a5_2_scen2.xml");
		final Map<Producer, Integer> producerCapacities = new HashMap<>();
		// Nodes are split by runtime type, so every node that is a Producer gets capacity 10; the
		// consumer map below is filled the same way.
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Producer).map(n -> (Producer) n).forEach(p -> producerCapacities.put(p, 10));

		final Map<Consumer, Integer> consumerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Consumer).map(n -> (Consumer) n).forEach(c -> consumerCapacities.put(c, 10));

		test_createFlowGraphParametrized(scen, Optional.of(producerCapacities), Optional.of(consumerCapacities));
	}

	@Test
	public void test_createFlowGraphWithCapacitites_s2() throws ScenarioLoadingException {
		Scenario scen = ScenarioLoader.loadScenario(this.getClass(), "a5_2_scen1.xml");
		final Map<Producer, Integer> producerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Producer).map(n -> (Producer) n).forEach(p -> producerCapacities.put(p, 10));

		final Map<Consumer, Integer> consumerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Consumer).map(n -> (Consumer) n).forEach(c -> consumerCapacities.put(c, 10));

		test_createFlowGraphParametrized(scen, Optional.of(producerCapacities), Optional.of(consumerCapacities));
	}

	@Test
	public void test_calculateMaxFlowWithoutCapacitites_s1() throws ScenarioLoadingException {
		test_calculateMaxFlowParametrizedWithoutCapacities("a5_2_scen2.xml");
	}

	@Test
	public void test_calculateMaxFlowWithoutCapacitites_s2() throws ScenarioLoadingException {
		test_calculateMaxFlowParametrizedWithoutCapacities("a5_2_scen1.xml");
	}

	@Test
	public void test_calculateMaxFlowWithCapacitites_s1() throws ScenarioLoadingException {
		Scenario scen = ScenarioLoader.loadScenario(this.getClass(), "a5_2_scen2.xml");
		final Map<Producer, Integer> producerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Producer).map(n -> (Producer) n).forEach(p -> producerCapacities.put(p, 10));

		final Map<Consumer, Integer> consumerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Consumer).map(n -> (Consumer) n).forEach(c -> consumerCapacities.put(c, 10));

		test_calculateMaxFlowParametrizedWithCapacities(scen, Optional.of(producerCapacities), Optional.of(consumerCapacities));
	}

	@Test
	public void test_calculateMaxFlowWithCapacitites_s2() throws ScenarioLoadingException {
		Scenario scen = ScenarioLoader.loadScenario(this.getClass(), "a5_2_scen1.xml");
		final Map<Producer, Integer> producerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Producer).map(n -> (Producer) n).forEach(p -> producerCapacities.put(p, 10));

		final Map<Consumer, Integer> consumerCapacities = new HashMap<>();
		scen.getGraph().getNodes().stream().filter(n -> n instanceof Consumer).map(n -> (Consumer) n).forEach(c -> consumerCapacities.put(c, 10));

		test_calculateMaxFlowParametrizedWithCapacities(scen, Optional.of(producerCapacities), Optional.of(consumerCapacities));
	}

	private void test_createFlowGraphParametrizedWithoutCapacities(String scenarioName) throws ScenarioLoadingException {
		Scenario scen = ScenarioLoader.loadScenario(this.getClass(), scenarioName);
		test_createFlowGraphParametrized(scen, Optional.empty(), Optional.empty());
	}

	private void test_createFlowGraphParametrized(Scenario scen, final Optional<Map<Producer, Integer>> producerCapacities,
			final Optional<Map<Consumer, Integer>> consumerCapacities) throws ScenarioLoadingException {

		// Oracle and sut receive the same graph object and the same Optionals, and createFlowGraph
		// is called again with those same arguments.
		AbstractEnergyNetworkAnalyzer testOracle = new CorrectEnergyNetworkAnalyzerImpl(scen.getGraph(), producerCapacities,
				consumerCapacities);
		sut = new EnergyNetworkAnalyzerImpl(scen.getGraph(), producerCapacities, consumerCapacities);

		FlowGraph<EnergyNode> expFG = testOracle.createFlowGraph(scen.getGraph(), producerCapacities, consumerCapacities);
		FlowGraph<EnergyNode> actFG = sut.createFlowGraph(scen.getGraph(), producerCapacities, consumerCapacities);

		// Comparing node counts first catches missing or extra nodes before the edge checks run.
		Assert.assertThat(
				"Flow graph contains not expected number of nodes. Added super sink and super source?",
				actFG.getNodes().size(), Matchers.equalTo(expFG.getNodes().size()));

		final String msg = "Missing edges. Did you add all edges from super source to producer nodes? Did you add all edges from consumers to super sink?";
		// For each oracle node, the outgoing edge count must match, and every oracle edge must
		// match exactly one actual edge under isEqual. Duplicates or stray edges therefore fail
		// too, but only for nodes that the oracle graph contains.
		for (EnergyNode n : expFG.getNodes()) {
			Assert.assertEquals(msg, expFG.edgesFrom(n).size(), actFG.edgesFrom(n).size());
			for (FlowEdge<EnergyNode> e : expFG.edgesFrom(n)) {
				List<FlowEdge<EnergyNode>> found = actFG.edgesFrom(n).stream().filter(actE -> isEqual(e, actE))
						.collect(Collectors.toList());
				Assert.assertThat(msg, found.size(), Matchers.is(1));
			}
		}

	}

	private void test_calculateMaxFlowParametrizedWithoutCapacities(String scenarioName) throws ScenarioLoadingException {
		Scenario scen = ScenarioLoader.loadScenario(this.getClass(), scenarioName);
		test_calculateMaxFlowParametrizedWithCapacities(scen, Optional.empty(), Optional.empty());
	}

	private void test_calculateMaxFlowParametrizedWithCapacities(Scenario scen,
			final Optional<Map<Producer, Integer>> producerCapacities,
			final Optional<Map<Consumer, Integer>> consumerCapacities) throws ScenarioLoadingException {

		AbstractEnergyNetworkAnalyzer testOracle = new CorrectEnergyNetworkAnalyzerImpl(scen.getGraph(), producerCapacities,
				consumerCapacities);
		// Levels are read only after calculateMaxFlow has run on each analyzer.
		testOracle.calculateMaxFlow();

		sut = new EnergyNetworkAnalyzerImpl(scen.getGraph(), producerCapacities, consumerCapacities);
		sut.calculateMaxFlow();

		// Only the oracle's keys are checked, so extra entries in the sut maps go unnoticed; a
		// missing entry yields null and fails unless the oracle value is also null.
		for (Consumer c : testOracle.getConsumerLevels().keySet()) {
			Assert.assertEquals(
					"Error in computation of consumer level." + 
                            "Consumer levels can be derived from edges between consumers and super sink in flow graph.",
                            testOracle.getConsumerLevels().get(c), sut.getConsumerLevels().get(c));
		}

		for (Producer p : testOracle.getProducerLevels().keySet()) {
			Assert.assertEquals(
					"Error in computation of producer level." + 
                            "Consumer levels can be derived from edges between super source and producers in flow graph.",
					testOracle.getProducerLevels().get(p), sut.getProducerLevels().get(p));
		}

		for (PowerLine l : testOracle.getPowerLineLevels().keySet()) {
			Assert.assertEquals(
					"Error in computation of power line level." + 
                            "Powerline levels can be derived from edges between in flow graph.",
					testOracle.getPowerLineLevels().get(l), sut.getPowerLineLevels().get(l));
		}
	}

	/**
	 * Two edges count as equal only when their endpoints match by equals and their capacity and
	 * flow match; the flow-graph test calls this before any max-flow run.
	 */
	private <V> boolean isEqual(FlowEdge<V> edge1, FlowEdge<V> edge2) {
		return (edge1.getStart().equals(edge2.getStart()))
				&& (edge1.getEnd().equals(edge2.getEnd()))
				&& (edge1.getCapacity() == edge2.getCapacity())
				&& (edge1.getFlow() == edge2.getFlow());
	}

}
