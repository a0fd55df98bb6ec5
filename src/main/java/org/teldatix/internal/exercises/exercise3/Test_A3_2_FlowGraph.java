package org.teldatix.internal.exercises.exercise3;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.internal.exercises.CheatingException;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.correct.CorrectFlowEdgeImpl;

/**
 * Class to test student implementation of interface
 * {@link org.teldatix.api.exercises.exercise3.FlowGraph}.
 */
public class Test_A3_2_FlowGraph {

	/**
	 * The loaded student implementation as the system under test to evaluate as
	 * a class instead of object.
	 */
	private static Class<? extends FlowGraph> sutClass; // System under test

	/**
	 * The instantiated object of the class implemented by the student.
	 */
	private FlowGraph<String> sut;

	/**
	 * Contains base nodes set up for the test scenario.
	 */
	private Set<String> nodes;
	
	/**
	 * Contains base edges set up for the test scenario.
	 */
	private List<CorrectFlowEdgeImpl<String>> edges;

	/**
	 * First method to be executed. Loads the student's implementation of
	 * interface {@link FlowGraph}.
	 */
	@BeforeClass
	public static void init() {
		// The class is loaded by name and must implement FlowGraph; it is stored statically so
		// every test reuses the same Class object.
		sutClass = ExerciseTestUtil.loadImplementation("solutions.exercise3.FlowGraphImpl", FlowGraph.class);
	}

	/**
	 * Set up method to be executed before every test. Create the system under
	 * test object from the student's implementation.
	 *
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws CheatingException
	 */
	@Before
	public void setUp() throws InstantiationException, IllegalAccessException, CheatingException {

		// ensure, you cannot accidentally submit a modified interface or enum
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);

		// make sure that the package of the student's implementation is a dedicated internal package
		ExerciseTestUtil.testInternalPackage(sutClass);

		// test for exactly one public constructor
		ExerciseTestUtil.testForPublicConstructors(sutClass, 1);

		// create the system under test object
		sut = sutClass.newInstance();
		
		// set up some base nodes
		nodes = new HashSet<>(Arrays.asList("s", "a", "b", "t"));
		
		// set up some base flow edges
		edges = new ArrayList<>();
		// Base network with source s and sink t. Edges a->b and b->a both exist with capacity 9,
		// so the graph must keep two opposite edges between the same pair of nodes as separate
		// entries.
		edges.add(new CorrectFlowEdgeImpl<>("s", "a", 5));
		edges.add(new CorrectFlowEdgeImpl<>("s", "b", 7));
		edges.add(new CorrectFlowEdgeImpl<>("a", "b", 9));
		edges.add(new CorrectFlowEdgeImpl<>("b", "a", 9));
		edges.add(new CorrectFlowEdgeImpl<>("a", "t", 4));
		edges.add(new CorrectFlowEdgeImpl<>("b", "t", 6));

	}

	/**
	 * Test class implementation requirements.
	 */
	@Test
	public void testClassDeclaration() {

		// test that the class is not abstract
		Assert.assertThat("Expected a non final and non abstract class",
				!Modifier.isAbstract(sutClass.getModifiers()), Matchers.is(true));

		// test that the implementation of the interface is specified correctly and only this one is implemented
		Assert.assertThat("Implementation statement for at least one interface is missing.",
				sutClass.getInterfaces().length, Matchers.is(2));

		// ensure, you cannot accidentally submit a modified interface or enum
		ExerciseTestUtil.testImplExerciseSubmission(sutClass);

	}

	/**
	 * Test the implemented constructor.
	 *
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	@Test
	public void testConstructor() throws NoSuchMethodException, SecurityException, InstantiationException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException {

		// test if there is no constructor at all that is public
		Assert.assertThat("Has no public constructor.", sutClass.getConstructor(),
				Matchers.is(Matchers.notNullValue()));

		// test whether the constructor exists and can be instantiated
		Assert.assertThat("Cannot instantiate object.", sutClass.getConstructor().newInstance(),
				Matchers.is(Matchers.notNullValue()));
	}

	/**
	 * Test generic parameter.
	 */
	@Test
	public void testGenericClassParameter() {
		// A single type parameter is required, and toString() on a TypeVariable yields its
		// declared name, here expected to be "V".
		Assert.assertThat("No generic class parameter found.", sutClass.getTypeParameters().length, Matchers.is(1));
		Assert.assertThat("Wrong generic type parameter name. Expected name is \"V\".",
				sutClass.getTypeParameters()[0].toString(), Matchers.is("V"));
	}

	/**
	 * Tests whether the created attribute has the correct access modifier and
	 * type.
	 */
	@Test
	public void testDeclaredField() {
		// Only the first declared field is inspected, so the nested map must be that field: start
		// node, then end node, then the edge.
		Assert.assertThat("Wrong number of attributes.", sutClass.getDeclaredFields().length,
				Matchers.greaterThanOrEqualTo(1));
		Assert.assertThat("Attributes are expected to be private.",
				Modifier.isPrivate(sutClass.getDeclaredFields()[0].getModifiers()), Matchers.is(true));
		Assert.assertThat("Map attribute has false type", sutClass.getDeclaredFields()[0].getGenericType().getTypeName(),
				Matchers.is("java.util.Map<V, java.util.Map<V, org.teldatix.api.exercises.exercise3.FlowEdge<V>>>"));
	}

	/**
	 * Test the method {@link FlowGraph#addNode(Object)}.
	 */
	@Test
	public void testAddNode() {
		// Null must be rejected by returning false rather than by throwing.
		Assert.assertThat("Method \"addNode(...)\" allows parameter null",
				sut.addNode(null), Matchers.is(false));
		// nodes is a HashSet, so toArray()[0] is whichever element iteration yields first; the
		// test holds for any of the four.
		Assert.assertThat("Method \"addNode(...)\" should return if node does not exist in graph.",
				sut.addNode(nodes.toArray()[0].toString()), Matchers.is(true));
		Assert.assertThat("Method \"addNode(...)\" did not add node to graph.",
				sut.getNodes().contains(nodes.toArray()[0]), Matchers.is(true));
		// Adding a node that already exists must return false.
		Assert.assertThat("Method \"addNode(...)\" allows addition of two same nodes. Wrong return type.",
				sut.addNode(nodes.toArray()[0].toString()), Matchers.is(false));
	}
	
	/**
	 * Test the method {@link FlowGraph#addEdge(Object, Object, int)}.
	 */
	@Test
	public void testAddEdge() {
		// The edge is only assigned inside the nested try blocks; each catch proceeds to the next
		// case.
		FlowEdge<String> edge;
		// add some nodes
		for(String node: nodes) {
			sut.addNode(node);
		}
		
		// First case: a missing start node must raise NoSuchElementException. Reaching Assert.fail
		// means nothing was thrown.
		try {
			edge = sut.addEdge("x", "a", 10);
			Assert.fail("Error in implementation of method \"addEdge(...)\": Nodes need to exist, before adding edge to " +
			"graph. Expected a \"NoSuchElementException\" instead.");
		} catch (NoSuchElementException exc) {
			//exception is thrown correctly if only one of the nodes exists in the graph
			try {
				// Second case: the start exists but the end node is missing.
				edge = sut.addEdge("s", "x", 10);
				Assert.fail("Error in implementation of method \"addEdge(...)\": Nodes need to exist, before adding edge to " +
						"graph. Expected a \"NoSuchElementException\" instead.");
			} catch (NoSuchElementException e) {
				//exception is thrown correctly even if only the end node does not exist in the graph
				// add an edge which has not been added yet
				edge = sut.addEdge("s", "t", 10);
				Assert.assertNotNull("Error in implementation of method \"getEdges()\".", sut.getEdges());
				Assert.assertTrue("Error in implementation of method \"addEdge(...)\": Flow edge was not properly added " +
						"to graph.", sut.getEdges().contains(edge));
				// The edge returned by addEdge must equal the one found by getEdge for the same
				// node pair.
				Assert.assertEquals("Error in implementation of method \"addEdge(...)\": Flow edge was not properly added " +
						"to graph.", sut.getEdge("s", "t"), edge);
			}
		}
	}

	/**
	 * Test for the method {@link FlowGraph#getEdges()}.
	 */
	@Test
	public void testGetEdges() {
		// add some nodes
		for(String node: nodes) {
			sut.addNode(node);
		}
		for(FlowEdge<String> edge: edges){
			// The implementation builds its own edges from start, end and capacity instead of
			// storing the reference edge objects.
			sut.addEdge(edge.getStart(), edge.getEnd(), edge.getCapacity());
		}
		
		List<FlowEdge<String>> actuallEdges = sut.getEdges();
		
		Assert.assertNotNull("Error in implementation of method \"getEdges()\".", actuallEdges);
		// count is the number of returned edges that match some base edge by start, end and
		// capacity. Size equal to count means no returned edge is unknown or altered, and count
		// equal to the number of base edges means none is missing.
		int count = 0;
		for(FlowEdge<String> e: actuallEdges) {
			for(FlowEdge<String> edge: edges) {
				if(e.getStart().equals(edge.getStart()) && e.getEnd().equals(edge.getEnd()) && e.getCapacity() == edge.getCapacity()) {
					count++;
					// The break makes a returned edge count at most once.
					break;
				}
			}
		}
		Assert.assertThat("Flow edge was not properly added to graph.", actuallEdges.size(),
			Matchers.is(count));
		Assert.assertThat("Flow edge was not properly added to graph.", count, Matchers.is(edges.size()));
	}
	
	/**
	 * Test for the method {@link FlowGraph#getNodes()} .
	 */
	@Test
	public void testGetNodes() {
		// add some nodes
		for(String node: nodes) {
			sut.addNode(node);
		}
		Assert.assertThat("Node was not properly added to graph or error in implementation of method " +
			"\"getNodes\".", sut.getNodes().containsAll(nodes), Matchers.is(true));
	}
	
	/**
	 * Test for the method {@link FlowGraph#containsNode(Object)}.
	 */
	@Test
	public void testContainsNode() {
		// add some nodes
		for(String node: nodes) {
			sut.addNode(node);
		}
		Assert.assertThat("Error in method containsNode.", sut.containsNode(nodes.toArray()[0].toString()), 
				Matchers.is(true));
	}
	
	/**
	 * Test for the method {@link FlowGraph#edgesFrom(Object)}.
	 */
	@Test
	public void testEdgesFrom() {
		// add some nodes
		for(String node: nodes) {
			sut.addNode(node);
		}
		for(FlowEdge<String> edge: edges){
			sut.addEdge(edge.getStart(), edge.getEnd(), edge.getCapacity());
		}
		Assert.assertNotNull("Error in implementation of method \"edgesFrom\".", sut.edgesFrom("s"));
		// Out-degrees from the base edges: s has s->a and s->b (2), a has a->b and a->t (2), b has
		// b->a and b->t (2).
		Assert.assertThat("Flow edge was not properly added to graph.", sut.edgesFrom("s").size(),
				Matchers.is(2));
		Assert.assertNotNull("Error in implementation of method \"edgesFrom\".", sut.edgesFrom("a"));
		Assert.assertThat("Flow edge was not properly added to graph.", sut.edgesFrom("a").size(),
				Matchers.is(2));
		Assert.assertNotNull("Error in implementation of method \"edgesFrom\".", sut.edgesFrom("b"));
		Assert.assertThat("Flow edge was not properly added to graph.", sut.edgesFrom("b").size(),
				Matchers.is(2));
		// t has no outgoing edges, so edgesFrom must return an empty list, not null.
		Assert.assertNotNull("Error in implementation of method \"edgesFrom\".", sut.edgesFrom("t"));
		Assert.assertThat("Flow edge was not properly added to graph.", sut.edgesFrom("t").size(),
				Matchers.is(0));
	}
	
	/**
	 * Test for the method {@link FlowGraph#getEdge(Object, Object)}.
	 */
	@Test
	public void testGetEdge() {
		// add some nodes
		for(String node: nodes) {
			sut.addNode(node);
		}
		sut.addEdge(edges.get(0).getStart(), edges.get(0).getEnd(), edges.get(0).getCapacity());
		FlowEdge<String> edge1 = sut.getEdge(edges.get(0).getStart(), edges.get(0).getEnd());
		Assert.assertTrue("Could not retrieve edge. Error in method \"getEdge\".", 
				edge1.getStart().equals(edges.get(0).getStart()) && edge1.getEnd().equals(edges.get(0).getEnd()) 
				&& edge1.getCapacity() == edges.get(0).getCapacity());
		// An unknown end node must make getEdge return null, whereas addEdge throws in that case.
		edge1 = sut.getEdge(edges.get(0).getStart(), "x");
		Assert.assertNull("Should return null if edge is not contained in graph.", edge1);
	}
}
