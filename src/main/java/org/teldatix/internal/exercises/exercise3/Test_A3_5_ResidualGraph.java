package org.teldatix.internal.exercises.exercise3;

import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.notNullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.api.exercises.exercise3.ResidualGraph;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;
import org.teldatix.internal.game.correct.CorrectResidualGraphImpl;

import solutions.exercise3.ResidualGraphImpl;

/**
 * Tests the implementation of {@link ResidualGraph}.
 */

public class Test_A3_5_ResidualGraph {

	/*===========================================*
	 * static attributes									*
	 *===========================================*/
	
	private static Class<? extends ResidualGraph> sutClass;	// System Under Test
	
	/*===========================================*
	 * member variables									*
	 *===========================================*/
	
	private ResidualGraph<String> sut;
	/**
	 * These three fields are rebuilt before every test, so no test sees another test's changes.
	 */
	private Set<String> nodes;
	private List<FlowEdge<String>> edges;
	private FlowGraph<String> graph; 
	
	/*===========================================*
	 * Set up before first test method			*
	 *===========================================*/
	
	
	/**
	 * Load ResidualGraph Class
	 */
	@BeforeClass
	public static void init() {
		sutClass = ExerciseTestUtil.loadImplementation(
				"solutions.exercise3.ResidualGraphImpl", ResidualGraph.class);
	}
	
	/**
	 * Check whether the implementation meets formal requirements,
	 * has considered/extended given classes/interfaces and has the correct constructor.
	 * 
	 * @throws CheatingException
	 * @throws IllegalAccessException
	 */
	@Before
	public void setUp() 
			throws CheatingException, IllegalAccessException {
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);
		ExerciseTestUtil.testInternalPackage(sutClass);
		ExerciseTestUtil.testForPublicConstructors(sutClass, 1);
		this.checkConstructorParameters();
		
		// The graph has source s and sink t. The edges a->b and b->a both exist with capacity 9,
		// so each of these two node pairs has an edge in both directions.
		this.nodes = new HashSet<>(Arrays.asList("s", "a", "b", "t"));
		this.edges = new ArrayList<>();
		this.edges.addAll(Arrays.asList(
				new CorrectFlowEdgeImpl<String>("s", "a", 5), new CorrectFlowEdgeImpl<String>("s", "b", 7),
				new CorrectFlowEdgeImpl<String>("a", "b", 9), new CorrectFlowEdgeImpl<String>("b", "a", 9),
				new CorrectFlowEdgeImpl<String>("a", "t", 4), new CorrectFlowEdgeImpl<String>("b", "t", 6)));
		this.graph = new CorrectFlowGraphImpl<String>();
		// Nodes are added before edges, so every edge endpoint already exists when addEdge runs.
		for (String node : this.nodes) {
			this.graph.addNode(node);
		}

		for (FlowEdge<String> edge : this.edges) {
			this.graph.addEdge(edge.getStart(), edge.getEnd(), edge.getCapacity());
		}
	}


	/**
	 * Check whether the given constructor exists and that's the only one.
	 */
	private void checkConstructorParameters() {
		List<List<Class<? extends Object>>> constructorArguments = new ArrayList<>();
		// The only public constructor must take exactly one FlowGraph.
		constructorArguments.add(Arrays.asList(FlowGraph.class));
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
		// not abstract
		assertThat("non Final and non abstract class", !Modifier.isAbstract(sutClass.getModifiers()), is(true));
		
		// 2 interfaces
		assertThat("Interface is missing", sutClass.getInterfaces().length, is(2));
	}
	
	/**
	 * Check number of generic parameters in class definition and their name.
	 */
	@Test
	public void testGenericClassParameter() {
		assertThat("No generic class parameter found.", sutClass.getTypeParameters().length, is(1));
		assertThat("Wrong generic class parameter name. Expected name is \"V\".", sutClass.getTypeParameters()[0].toString(), is("V"));
	}
	
	/**
	 * Check number/type of declared fields in ResidualGraph.
	 */
	@Test
	public void testDeclaredField() {
		// Exactly one declared field is allowed, so any helper field, constant or cache makes this
		// fail.
		assertThat("Wrong number of attributes. Exactly one attribute of type Map required.", sutClass.getDeclaredFields().length, is(1));
		assertThat("Attribute needs to be private", Modifier.isPrivate(sutClass.getDeclaredFields()[0].getModifiers()), is(true));
		// This is compared as a type-name string. The field must be declared as Map<V,
		// List<ResidualEdge<V>>> with the interfaces, so declaring HashMap or ArrayList fails even
		// when it works.
		assertThat("Attribute has the false type.", 
						sutClass.getDeclaredFields()[0].getGenericType().getTypeName(), 
						is("java.util.Map<V, java.util.List<org.teldatix.api.exercises.exercise3.ResidualEdge<V>>>"));
	}

	/**
	 * Call the convenience constructor and verify whether an inner map
	 * was created and initialized.
	 * 
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	@Test
	public void testConstructor() 
			throws InstantiationException, IllegalAccessException, 
			IllegalArgumentException, InvocationTargetException, 
			NoSuchMethodException, SecurityException {

		assertThat("Has constructor with wrong arguments.", sutClass.getConstructor(FlowGraph.class), is(notNullValue()));
		// Unstubbed mock methods return Mockito defaults such as empty collections, so the
		// constructor must cope with an empty graph.
		assertThat("Cannot instantiate object", sutClass.getConstructor(FlowGraph.class).newInstance(mock(FlowGraph.class)), is(notNullValue()));
		
		// Index 0 is safe only because testDeclaredField requires exactly one declared field.
		Field f = sutClass.getDeclaredFields()[0];
		
		TestData_ResidualGraphTest testData = new TestData_ResidualGraphTest();
		this.testMap(testData.getDirectedGraph(), f);
		this.testMap(testData.getMixedGraph(), f);
		this.testMap(testData.getUndirectedGraph(), f);
		// Each test graph is built into its own residual graph, and the private map is compared
		// with the reference map.
		this.testMap(testData.getFlowGraph1(), f);
	}
	
	private void testMap(FlowGraph<String> flowGraph, Field f) 
			throws IllegalArgumentException, IllegalAccessException {

		this.sut = new ResidualGraphImpl(flowGraph);
		f = sut.getClass().getDeclaredFields()[0];
		// The map field is private, so reflective reads need setAccessible first.
		f.setAccessible(true);
		// The unchecked cast relies on the field type that testDeclaredField verifies.
		Map<String, List<ResidualEdge<String>>> map = (Map<String, List<ResidualEdge<String>>>) f.get(sut);
		Map<String, List<ResidualEdge<String>>> mapExpected = 
				new CorrectResidualGraphImpl<String>(flowGraph).getGraph(); 
		this.compareMaps(map, mapExpected);
	}

	/**
	 * Compare attributes for keysets of maps.
	 * 
	 * @param m1
	 * @param expected
	 */
	private void compareMaps(Map<String, List<ResidualEdge<String>>> m1, 
			Map<String, List<ResidualEdge<String>>> expected) {

		// Equal key counts, combined with the containment check below, make the two key sets
		// equal.
		assertEquals("Map has more or less elements than expected.", 
				expected.keySet().size(), m1.keySet().size());
		
		for (String start : expected.keySet()) {
			assertTrue("Missing nodes in keyset of map.", m1.containsKey(start));
			assertEquals("List stored in Map contains wrong number of residual edges", 
					expected.get(start).size(), m1.get(start).size());
			
			for (ResidualEdge<String> edge : expected.get(start)) {
				// Edges are matched by start and end only. Capacity is checked separately below,
				// and reverse links are not checked here.
				List<ResidualEdge<String>> matches = m1.get(start)
						.stream().filter(e -> e.getStart().equals(edge.getStart()) && 
								e.getEnd().equals(edge.getEnd()))
						.collect(Collectors.toList());
				
				// For each expected edge, exactly one edge with the same endpoints must exist: two
				// matches fail as duplicates, and none fails as missing.
				assertFalse("Lists for keys are not allowed to contain duplicate elements.", 
						matches.size() > 1);
				
				assertFalse("Lists for keys contains not all edges from flow graph.", 
						matches.size() < 1);
				
				// get(0) is reached only after the checks above have guaranteed exactly one match.
				assertEquals("Implementation for calculation of capacity from flow edge to residual edge is wrong.",
						matches.get(0).getCapacity(), edge.getCapacity());
			}
		}
	}

	/**
	 * Test proper implementation of get method for querying all nodes.
	 */
	@Test
	public void testGetNodes() {

		TestData_ResidualGraphTest testData = new TestData_ResidualGraphTest();
		
		this.testGetNodesParametrized(testData.getDirectedGraph());
		this.testGetNodesParametrized(testData.getUndirectedGraph());
		this.testGetNodesParametrized(testData.getMixedGraph());
		this.testGetNodesParametrized(testData.getFlowGraph1());
	}


	/**
	 * Test proper implementation of get method for querying all nodes using 
	 * given parameterized graph.
	 * 
	 * @param flowGraph - test data
	 */
	private void testGetNodesParametrized(FlowGraph<String> flowGraph) {
		
		// The reference implementation acts as the oracle for the expected result.
		Set<String> expected = new CorrectResidualGraphImpl<String>(flowGraph).getNodes();
		sut = new ResidualGraphImpl(flowGraph);
		
		Set<String> actual = sut.getNodes();
		
		// Because both sides are sets, equal size plus containment of every expected node means
		// the sets are equal.
		assertEquals("Not expected number of nodes for \"getNodes()\".", actual.size(), expected.size());
		
		for (String n : expected) {
			assertTrue("Error in implementation of method \"getNodes()\": missing element.", actual.contains(n));
		}
	}

	/**
	 * Test proper implementation of get method for querying all edges using 
	 * several test graphs.
	 */
	@Test
	public void testGetEdges() {

		TestData_ResidualGraphTest testData = new TestData_ResidualGraphTest();
		
		this.testGetEdgesParametrized(testData.getDirectedGraph());
		this.testGetEdgesParametrized(testData.getUndirectedGraph());
		this.testGetEdgesParametrized(testData.getMixedGraph());
		this.testGetEdgesParametrized(testData.getFlowGraph1());
	}
	
	/**
	 * Test proper implementation of get method for querying all edges using 
	 * given parameterized graph.
	 * 
	 * @param flowGraph - test data
	 */
	private void testGetEdgesParametrized(FlowGraph<String> flowGraph) {
		
		List<ResidualEdge<String>> expected = 
				new CorrectResidualGraphImpl<String>(flowGraph).getEdges();
		sut = new ResidualGraphImpl(flowGraph);
		
		List<ResidualEdge<String>> actual = sut.getEdges();
		
		assertEquals("Not expected number of edges for \"getEdges()\".", actual.size(), expected.size());
		
		for (ResidualEdge<String> edge : expected) {
			// Edges are matched by their values rather than equals, so the implementation need not
			// override equals. Reverse edges are compared too (see
			// compareResidualEdgesByParameters).
			boolean check = actual.stream().filter(e -> this.compareResidualEdgesByParameters(e, edge)).findAny().isPresent();
			assertTrue("Error in implementation of method \"getEdges()\": missing element.", check);
		}
	}
	
	/**
	 * Test proper implementation of get method for query edges starting at given node. 
	 * Verify behaviour in case of missing nodes.
	 */
	@Test
	public void testEdgesFrom() {

		TestData_ResidualGraphTest testData = new TestData_ResidualGraphTest();
		
		sut = new ResidualGraphImpl(testData.getDirectedGraph());
		
		try {
			// An unknown node must raise NoSuchElementException. The null case is checked only
			// after this passes, because it is nested in the catch.
			sut.edgesFrom("XYZ");
			fail("Wrong handling of invalid parameters for \"edgesFrom(...)\": expected an Exception of type "
					+ "NoSuchElementException.");
		} catch (NoSuchElementException exc1) {
			try {
				// For edgesFrom, null is treated like an unknown node and must also raise
				// NoSuchElementException.
				sut.edgesFrom(null);
				fail("Wrong handling of null parameter for \"edgesFrom(...)\": expected an Exception of type "
						+ "NoSuchElementException.");
			} catch (NoSuchElementException exc2) {
				// everything is fine
			}
		}

		this.testEdgesFromParametrized(testData.getDirectedGraph());
		this.testEdgesFromParametrized(testData.getUndirectedGraph());
		this.testEdgesFromParametrized(testData.getMixedGraph());
		this.testEdgesFromParametrized(testData.getFlowGraph1());
	}

	/**
	 * Test proper implementation of get method for query edges starting at given node 
	 * using given parameterized graph.
	 * 
	 * @param flowGraph - test data
	 */
	private void testEdgesFromParametrized(FlowGraph<String> flowGraph) {
		
		CorrectResidualGraphImpl<String> oracle = new CorrectResidualGraphImpl<String>(flowGraph);
		
		sut = new ResidualGraphImpl(flowGraph);
		
		// Every node is queried, including nodes with no outgoing edges. These must yield a list
		// the same size as the oracle's, not throw.
		for (String n : flowGraph.getNodes()) {
			List<ResidualEdge<String>> expected = oracle.edgesFrom(n);
			List<ResidualEdge<String>> actual = sut.edgesFrom(n);
			
			assertEquals("Not expected number of edges for \"edgesFrom(...)\".", actual.size(), expected.size());
			
			for (ResidualEdge<String> edge : expected) {
				boolean check = 
						actual.stream().filter(e -> this.compareResidualEdgesByParameters(e, edge)).findAny().isPresent();
				assertTrue("Error in implementation of method \"edgesFrom(...)\": missing element.", check);
			}
		}
	}

	/**
	 * Test proper implementation of get method for query edges between given nodes. 
	 * Verify behaviour in case of missing nodes.
	 */
	@Test
	public void testGetEdge() {

		TestData_ResidualGraphTest testData = new TestData_ResidualGraphTest();
		
		sut = new ResidualGraphImpl(testData.getDirectedGraph());
		
		try {
			// For getEdge, a null argument must raise IllegalArgumentException. A
			// NoSuchElementException for null is explicitly failed, so the null check must come
			// before the existence check.
			sut.getEdge("s", null);
			fail("Wrong handling of null parameter for \"getEdge(...)\": expected an Exception of type "
					+ "IllegalArgumentException by \"null\" parameters.");
		} catch (NoSuchElementException exc1) {
			fail("Wrong handling of invalid parameters for \"getEdge(...)\": expected an Exception of type "
					+ "IllegalArgumentException by \"null\" parameters.");
		} catch (IllegalArgumentException exc1) {
			try {
				sut.getEdge(null, "t");
				fail("Wrong handling of null parameter for \"getEdge(...)\": expected an Exception of type "
						+ "IllegalArgumentException by \"null\" parameters.");
			} catch (NoSuchElementException exc2) {
				fail("Wrong handling of invalid parameters for \"getEdge(...)\": expected an Exception of type "
						+ "IllegalArgumentException by \"null\" parameters.");
			} catch (IllegalArgumentException exc2) {
				// everything is fine
			}
		}

		try {
			// An unknown node must raise NoSuchElementException. A NullPointerException from a
			// failed map lookup is explicitly failed.
			sut.getEdge("XYZ", "t");
			fail("Wrong handling of invalid parameters for \"getEdge(...)\": expected an Exception of type "
					+ "NoSuchElementException by nonexistent parameters.");
		} catch (NullPointerException exc1) {
			fail("Wrong handling of invalid parameters for \"getEdge(...)\": expected an Exception of type "
					+ "NoSuchElementException by nonexistent parameters.");
		} catch (NoSuchElementException exc1) {
			try {
				sut.getEdge("s", "XYZ");
				fail("Wrong handling of invalid parameters for \"getEdge(...)\": expected an Exception of type "
						+ "NoSuchElementException by nonexistent parameters.");
			} catch (NullPointerException exc2) {
				fail("Wrong handling of invalid parameters for \"getEdge(...)\": expected an Exception of type "
						+ "NoSuchElementException by nonexistent parameters.");
			} catch (NoSuchElementException exc2) {
				// everything is fine
			}
		}

		this.testGetEdgeParametrized(testData.getDirectedGraph());
		this.testGetEdgeParametrized(testData.getUndirectedGraph());
		this.testGetEdgeParametrized(testData.getMixedGraph());
		this.testGetEdgeParametrized(testData.getFlowGraph1());
	}
	
	/**
	 * Test proper implementation of get method for query edges between given nodes 
	 * using given parameterized graph.
	 * 
	 * @param flowGraph - test data
	 */
	private void testGetEdgeParametrized(FlowGraph<String> flowGraph) {

		CorrectResidualGraphImpl<String> oracle = new CorrectResidualGraphImpl<String>(flowGraph);
		
		ResidualEdge<String> expected, actual;
		sut = new ResidualGraphImpl(flowGraph);
		
		// Every flow edge must have a residual edge with the same start and end, and it must match
		// the oracle's edge, including its reverse.
		for (FlowEdge<String> e : flowGraph.getEdges()) {
			expected = oracle.getEdge(e.getStart(), e.getEnd());
			
			actual = sut.getEdge(e.getStart(), e.getEnd());
			assertNotNull("Error in implementation of method \"getEdge(...)\": missing element.", actual);
			assertTrue("Error in implementation of method \"getEdge(...)\".", 
					this.compareResidualEdgesByParameters(actual, expected));
			
			assertNull("Error in implementation of \"getEdge(...)\" if no edge exists.", sut.getEdge("s", "t"));
			assertNull("Error in implementation of \"getEdge(...)\" if no edge exists.", sut.getEdge("t", "s"));
		}
	}

	/* ****************************************
	 * auxiliary methods for comparing objects
	***************************************** */
	
	/**
	 * Compare two residual edges with respect to their attributes and including reverse 
	 * edges. Does not consider objectID.
	 * 
	 * @param e1
	 * @param e2
	 * @return true if both edges and their reverse edges match
	 */
	private boolean compareResidualEdgesByParameters(ResidualEdge<String> e1, ResidualEdge<String> e2) {
		// Start, end and capacity are compared for both edges and for their reverses, while object
		// identity is ignored. Both edges need a non-null reverse, otherwise this throws
		// NullPointerException.
		return e1.getStart().equals(e2.getStart()) && e1.getEnd().equals(e2.getEnd()) &&
				e1.getCapacity() == e2.getCapacity() &&
				e1.getReverse().getStart().equals(e2.getReverse().getStart()) && 
				e1.getReverse().getEnd().equals(e2.getReverse().getEnd()) &&
				e1.getReverse().getCapacity() == e2.getReverse().getCapacity();
	}
}
