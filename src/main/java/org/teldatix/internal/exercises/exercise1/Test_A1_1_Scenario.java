/*
 * Checks with JUnit 4 that the scenario file scenario1.xml loads into the expected energy graph
 * and playfield. Before each test, init finds the file in one of two ways, depending on the
 * console mode, and records it in sutFile or sutClass. loadScenario reads whichever field is set
 * to load a fresh Scenario for every test. Each test then uses coordinate-based helpers to find
 * nodes, power lines and playfield cells and compare them against hard-coded expectations.
 */
package org.teldatix.internal.exercises.exercise1;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.Set;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.City;
import org.teldatix.api.model.consumer.CommercialPark;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.IndustrialPark;
import org.teldatix.api.model.producer.CoalFiredPowerPlant;
import org.teldatix.api.model.producer.GasFiredPowerPlant;
import org.teldatix.api.model.producer.HydroPowerPlant;
import org.teldatix.api.model.producer.NuclearPowerPlant;
import org.teldatix.api.model.producer.SolarPowerPlant;
import org.teldatix.api.model.producer.WindPowerPlant;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.main.SopraCLI;
import org.teldatix.internal.util.DirectorySearcher;

import solutions.exercise1.ScenarioUtilTest;

/**
 * JUnit 4 makes a new instance for each test method, so the two fields below start out null each
 * time and are then set by init.
 */
public class Test_A1_1_Scenario {

	/**
	 * Set only outside console mode; when non-null, loadScenario loads from this file path.
	 */
	File sutFile = null;
	/**
	 * Set only in console mode, where the scenario is resolved relative to this class instead of a
	 * file on disk.
	 */
	Class<?> sutClass = null;

	/**
	 * Runs before every test and fails it early if the scenario cannot be found, so the test
	 * bodies can assume one of the two fields is set.
	 */
	@Before
	public void init() throws IOException {
		// Check if scenario file exists (dependent on run mode)
		// in console mode the scenario is loaded relative to a class
		if (SopraCLI.getConsoleMode()) {
			// ScenarioUtilTest is used here only as an anchor class from which scenario1.xml is
			// resolved.
			sutClass = ScenarioUtilTest.class;
			// This checks that loading succeeds here; loadScenario loads the scenario again for
			// each test.
			Assert.assertNotNull("Scenario file does not exist", ScenarioLoader.loadScenario(sutClass, "scenario1.xml"));

			// otherwise the scenario is loaded from the project's binary directory
		} else {
			// The path is built as <binary dir>/solutions/exercise1/scenario1.xml using the
			// platform's separator character.
			sutFile = new File(DirectorySearcher.getBinaryDirectoryOfProject() + File.separatorChar + "solutions"
					+ File.separatorChar + "exercise1" + File.separatorChar + "scenario1.xml");
			// Only the file's existence is asserted here; parse errors appear later, when
			// loadScenario wraps them in an IllegalStateException.
			Assert.assertTrue("Scenario file does not exist", sutFile.exists());
		}
	}

	/*
	 * ##### Test the graph nodes in detail ####
	 */

	@Test
	public void test_graph_nodes() throws ScenarioLoadingException {

		// Check number of nodes
		Graph<EnergyNode, PowerLine> graph = loadScenario().getGraph();
		// Each expected node below is looked up by its (x, y) position rather than by its
		// identity.
		Set<EnergyNode> nodes = graph.getNodes();
		// The 18 calls below list 18 distinct coordinates. Because the size is also 18, passing
		// every lookup means each node in the graph has been matched.
		Assert.assertThat("Graph has not expected number of nodes.", nodes.size(), Matchers.is(18));

		// Check CoalFiredPowerPlant
		testEnergyNode(nodes, 1, 6, CoalFiredPowerPlant.class, null);

		// Check GasFiredPowerPlants
		testEnergyNode(nodes, 5, 4, GasFiredPowerPlant.class, null);
		// A second gas plant at (3,5); together with (5,4) it accounts for both GasFiredPowerPlant
		// nodes.
		testEnergyNode(nodes, 3, 5, GasFiredPowerPlant.class, null);
		
		
		// Check HydroPowerPlant
		testEnergyNode(nodes, 9, 6, HydroPowerPlant.class, null);

		// Check NuclearPowerPlant
		testEnergyNode(nodes, 3, 3, NuclearPowerPlant.class, null);

		// Check 2 SolarPowerPlants
		testEnergyNode(nodes, 2, 8, SolarPowerPlant.class, null);
		// Both solar plants share row y=8, at x=2 and x=3.
		testEnergyNode(nodes, 3, 8, SolarPowerPlant.class, null);

		// Check 3 WindPowerPlants
		testEnergyNode(nodes, 1, 0, WindPowerPlant.class, null);
		// The wind plants are at x=1, 2 and 5 on row y=0.
		testEnergyNode(nodes, 2, 0, WindPowerPlant.class, null);
		// This is the last of the ten producer nodes; the consumer nodes follow.
		testEnergyNode(nodes, 5, 0, WindPowerPlant.class, null);

		// Check 4 Cities
		testEnergyNode(nodes, 6, 1, City.class, "Darmstadt");
		// Consumer names are compared without regard to case, so "offenbach" would also pass.
		testEnergyNode(nodes, 0, 2, City.class, "Offenbach");
		// The x and y values come first in each call; for example, Mainz is expected at x=8, y=2.
		testEnergyNode(nodes, 8, 2, City.class, "Mainz");
		// The fourth city, at (9,8), is also the endpoint of two high-voltage edges checked in
		// test_graph_edges.
		testEnergyNode(nodes, 9, 8, City.class, "Wiesbaden");

		// Check 3 IndustrialParks
		testEnergyNode(nodes, 4, 1, IndustrialPark.class, "Apel Automotive");
		// (5,7) is also shared by three high-voltage edges below.
		testEnergyNode(nodes, 5, 7, IndustrialPark.class, "WASF");
		// (5,8) sits right next to (5,7), and the two are joined by an edge checked in
		// test_graph_edges.
		testEnergyNode(nodes, 5, 8, IndustrialPark.class, "Buyer Medical Care");

		// Check CommercialPark
		testEnergyNode(nodes, 5, 6, CommercialPark.class, "Hedge Services");
	}

	/**
	 * Finds a node whose getXPos and getYPos match the expected position, then checks its type
	 * and, for consumers, its name. If several nodes share a position, findAny may return any one
	 * of them.
	 */
	private void testEnergyNode(final Set<EnergyNode> nodes, final int expectedX, final int expectedY,
			final Class<?> expectedType, final String expectedName) {

		// Does the node exist?
		final Optional<EnergyNode> optNode = nodes.stream()
				.filter(n -> n.getXPos() == expectedX && n.getYPos() == expectedY).findAny();
		// This assertion must come before optNode.get() so that a missing node fails with a
		// readable message instead of a NoSuchElementException.
		Assert.assertThat("Graph does not contain node with coordinates x=" + expectedX + ", y=" + expectedY,
				optNode.isPresent(), Matchers.is(true));

		// Check type and name
		testEnergyNodeAttributes(optNode.get(), expectedType, expectedName);
	}

	/**
	 * expectedName may be null for producers because it is only read when the node is a Consumer.
	 */
	private void testEnergyNodeAttributes(final EnergyNode sut, final Class<?> expectedType,
			final String expectedName) {
		// Check correct type
		Assert.assertThat("Node is not of expected type.", sut, Matchers.instanceOf(expectedType));

		// Check for correct name (only necessary for consumer)
		if (sut instanceof Consumer) {
			// Producers are not checked by name here, so a producer's getName may return anything
			// without failing this test.
			Assert.assertThat("Consumer has not expected name.", sut.getName(),
					Matchers.equalToIgnoringCase(expectedName));
		}
	}

	/*
	 * ##### Test the graph edges in detail ####
	 */

	@Test
	public void test_graph_edges() throws ScenarioLoadingException {

		// This is a separate load from test_graph_nodes; no graph is shared between tests.
		Graph<EnergyNode, PowerLine> graph = loadScenario().getGraph();

		// Check number of edges
		Assert.assertThat("Graph has not expected number of edges.", graph.getEdges().size(), Matchers.is(18));

		// Low and medium voltage edges
		testEdge(graph, 0, 2, 1, 0, PowerLineType.LOW_VOLTAGE);
		// Each call passes the start x,y, the end x,y and the required line type. The edge order
		// below does not affect the result, because testEdge accepts either orientation.
		testEdge(graph, 1, 0, 2, 0, PowerLineType.LOW_VOLTAGE);
		// For example, (2,0) and (3,3) are a wind plant and the nuclear plant, joined here by a
		// LOW_VOLTAGE line.
		testEdge(graph, 2, 0, 3, 3, PowerLineType.LOW_VOLTAGE);
		// From the nuclear plant, the chain continues through medium-voltage lines via (4,1),
		// (5,0) and (6,1) to (5,4).
		testEdge(graph, 3, 3, 4, 1, PowerLineType.MEDIUM_VOLTAGE);
		// This edge links the industrial park at (4,1) to the wind plant at (5,0).
		testEdge(graph, 4, 1, 5, 0, PowerLineType.MEDIUM_VOLTAGE);
		// (5,0) to Darmstadt at (6,1).
		testEdge(graph, 5, 0, 6, 1, PowerLineType.MEDIUM_VOLTAGE);
		// This is the last medium-voltage edge; (5,4) then carries on to Mainz at (8,2) over a
		// high-voltage line.
		testEdge(graph, 6, 1, 5, 4, PowerLineType.MEDIUM_VOLTAGE);

		// High voltage edges
		testEdge(graph, 5, 6, 3, 3, PowerLineType.HIGH_VOLTAGE);
		// High-voltage edges form the rest of the 18; each pair below is distinct, so every edge
		// is matched once.
		testEdge(graph, 5, 4, 8, 2, PowerLineType.HIGH_VOLTAGE);
		// Mainz (8,2) to the hydro plant (9,6).
		testEdge(graph, 8, 2, 9, 6, PowerLineType.HIGH_VOLTAGE);
		// The hydro plant connects to Wiesbaden at (9,8).
		testEdge(graph, 9, 6, 9, 8, PowerLineType.HIGH_VOLTAGE);
		// (5,8) is checked against two neighbours: Wiesbaden here and (5,7) on the next line.
		testEdge(graph, 5, 8, 9, 8, PowerLineType.HIGH_VOLTAGE);
		// Same pair of nodes as the earlier (5,7)/(5,8) comment, checked here as one undirected
		// edge.
		testEdge(graph, 5, 8, 5, 7, PowerLineType.HIGH_VOLTAGE);
		// The commercial park at (5,6) links to (5,7), to the nuclear plant at (3,3) and to both
		// fossil plants below.
		testEdge(graph, 5, 6, 5, 7, PowerLineType.HIGH_VOLTAGE);
		// The solar plant at (3,8) feeds (5,7).
		testEdge(graph, 3, 8, 5, 7, PowerLineType.HIGH_VOLTAGE);
		// This edge joins the two solar plants.
		testEdge(graph, 3, 8, 2, 8, PowerLineType.HIGH_VOLTAGE);
		// The coal plant at (1,6) connects to the commercial park.
		testEdge(graph, 1, 6, 5, 6, PowerLineType.HIGH_VOLTAGE);
		// The gas plant at (3,5) also connects to (5,6), which makes 18 edges in total.
		testEdge(graph, 3, 5, 5, 6, PowerLineType.HIGH_VOLTAGE);
	}

	/**
	 * Resolves both endpoints by position, then looks for an edge joining them in either direction
	 * and checks its PowerLineType.
	 */
	private void testEdge(final Graph<EnergyNode, PowerLine> graph, final int x_1, final int y_1, final int x_2,
			final int y_2, final PowerLineType type) {

		// The node set is streamed separately for each endpoint; each filter keeps the first
		// matching position found by findAny.
		final Optional<EnergyNode> startOpt = graph.getNodes().stream()
				.filter(n -> n.getXPos() == x_1 && n.getYPos() == y_1).findAny();
		// A start and end at the same coordinates would resolve to the same node.
		final Optional<EnergyNode> endOpt = graph.getNodes().stream()
				.filter(n -> n.getXPos() == x_2 && n.getYPos() == y_2).findAny();

		// Both presence checks must run before the edge filter below, because its lambda calls
		// startOpt.get() and endOpt.get().
		Assert.assertThat("Start node does not exist.", startOpt.isPresent(), Matchers.is(true));
		// Without this check, a missing end node would throw NoSuchElementException inside the
		// stream instead of failing with a clear message.
		Assert.assertThat("End node does not exist.", endOpt.isPresent(), Matchers.is(true));

		// Power lines are treated as undirected: a line stored as end to start still satisfies the
		// lookup.
		final Optional<PowerLine> optEdge = graph.getEdges().stream()
				.filter(e -> (e.getStart().equals(startOpt.get()) && e.getEnd().equals(endOpt.get())) || (
								(e.getStart().equals(endOpt.get()) && e.getEnd().equals(startOpt.get()))))
				.findAny();
		// The message reports the coordinates as the caller gave them, not in the edge's stored
		// direction.
		Assert.assertThat("Edge between (" + x_1 + "," + y_1 + ") and (" + x_2 + "," + y_2 + ") does not exist.",
				optEdge.isPresent(), Matchers.is(true));

		// If parallel edges joined the same two nodes, findAny would pick one of them and only
		// that edge's type would be checked.
		Assert.assertThat("PowerLine has not required type.", optEdge.get().getType(), Matchers.is(type));

	}

	/*
	 * ##### Test the playfield elements in detail ####
	 */

	@Test
	public void test_playfield_elements() throws ScenarioLoadingException {

		// A freshly loaded scenario is used, just as in the graph tests.
		final Playfield playfield = loadScenario().getPlayfield();

		// Check playfield size
		Assert.assertThat("Playfield has not expected vertical size.", playfield.getVerticalSize(), Matchers.is(10));
		// The playfield is checked to be 10 by 10, so the calls below cover all 100 cells, with x
		// and y each running from 0 to 9.
		Assert.assertThat("Playfield has not expected horizontal size.", playfield.getHorizontalSize(),
				Matchers.is(10));

		// Row y=0 runs from x=0 to 9, with BEACH up to x=7 and then SEA.
		testPlayfieldElement(playfield, 0, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 2, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 3, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 4, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 5, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 6, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 7, 0, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 8, 0, PlayfieldElement.ElementType.SEA);
		testPlayfieldElement(playfield, 9, 0, PlayfieldElement.ElementType.SEA);

		// Row y=1: mountains at x=1 and 2, river at x=3, grassland from x=4 to 6.
		testPlayfieldElement(playfield, 0, 1, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 1, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 2, 1, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 3, 1, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 4, 1, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 5, 1, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 1, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 7, 1, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 8, 1, PlayfieldElement.ElementType.SEA);
		testPlayfieldElement(playfield, 9, 1, PlayfieldElement.ElementType.SEA);

		// Row y=2: the river spans x=3 and 4, and there is beach again on the right edge from x=7
		// to 9.
		testPlayfieldElement(playfield, 0, 2, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 2, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 2, 2, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 3, 2, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 4, 2, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 2, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 2, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 7, 2, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 8, 2, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 9, 2, PlayfieldElement.ElementType.BEACH);

		// From row y=3 onward, the river runs down column x=4 as far as row 8.
		testPlayfieldElement(playfield, 0, 3, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 3, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 2, 3, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 3, 3, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 4, 3, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 3, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 3, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 7, 3, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 8, 3, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 9, 3, PlayfieldElement.ElementType.BEACH);

		// Row y=4 matches row 3 except that column x=1 to 3 is grassland instead of mountain and
		// GRASSLAND.
		testPlayfieldElement(playfield, 0, 4, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 2, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 3, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 4, 4, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 7, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 8, 4, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 9, 4, PlayfieldElement.ElementType.BEACH);

		// Rows y=5 to 7 have a mountain block at x=6 and 7.
		testPlayfieldElement(playfield, 0, 5, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 5, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 2, 5, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 3, 5, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 4, 5, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 5, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 5, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 7, 5, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 8, 5, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 9, 5, PlayfieldElement.ElementType.BEACH);

		// Row y=6 holds the coal plant at (1,6) and the commercial park at (5,6), both on
		// grassland.
		testPlayfieldElement(playfield, 0, 6, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 6, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 2, 6, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 3, 6, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 4, 6, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 6, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 6, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 7, 6, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 8, 6, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 9, 6, PlayfieldElement.ElementType.BEACH);

		// Row y=7 repeats the layout of rows 5 and 6.
		testPlayfieldElement(playfield, 0, 7, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 7, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 2, 7, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 3, 7, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 4, 7, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 7, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 7, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 7, 7, PlayfieldElement.ElementType.MOUNTAIN);
		testPlayfieldElement(playfield, 8, 7, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 9, 7, PlayfieldElement.ElementType.BEACH);

		// Row y=8: grassland between the beach borders at x=0 and x=9, apart from the river at
		// x=4.
		testPlayfieldElement(playfield, 0, 8, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 2, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 3, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 4, 8, PlayfieldElement.ElementType.RIVER);
		testPlayfieldElement(playfield, 5, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 6, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 7, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 8, 8, PlayfieldElement.ElementType.GRASSLAND);
		testPlayfieldElement(playfield, 9, 8, PlayfieldElement.ElementType.BEACH);

		// Row y=9 is beach all the way across.
		testPlayfieldElement(playfield, 0, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 1, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 2, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 3, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 4, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 5, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 6, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 7, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 8, 9, PlayfieldElement.ElementType.BEACH);
		testPlayfieldElement(playfield, 9, 9, PlayfieldElement.ElementType.BEACH);

	}

	/**
	 * Picks the load path from the field that init set. The file path comes first, then the
	 * class-relative path; if neither is set, it throws.
	 */
	private Scenario loadScenario() {
		if (sutFile != null) {
			try {
				// The checked ScenarioLoadingException is rethrown as an IllegalStateException
				// with the cause attached, so callers see it as an unchecked failure.
				return ScenarioLoader.loadScenario(sutFile);
			} catch (final ScenarioLoadingException e) {
				// The message names this test class through getClass().getName().
				throw new IllegalStateException("Some shit happened here: " + this.getClass().getName(), e);
			}
		} else if (sutClass != null) {
			// Unlike the file branch, this call is not wrapped in a try block here.
			return ScenarioLoader.loadScenario(sutClass, "scenario1.xml");
		} else {
			// Reached only if init did not run or set neither field.
			throw new IllegalStateException("Some shit happened here: " + this.getClass().getName());
		}

	}

	/**
	 * Suppresses the warning that this helper could be static.
	 */
	@SuppressWarnings("static-method")
	private void testPlayfieldElement(final Playfield playfield, final int x, final int y,
			final PlayfieldElement.ElementType expectedType) {
		// The first lookup only guards against a null cell, so that getElementType in the next
		// assertion does not throw NullPointerException.
		Assert.assertThat("Element does not exist.", playfield.getPlayfieldElement(x, y), Matchers.notNullValue());
		// The cell is fetched a second time to read its type, which is compared against the
		// expected enum value.
		Assert.assertThat("Element at (" + x + "," + y + ") hast not expected type.",
				playfield.getPlayfieldElement(x, y).getElementType(), Matchers.is(expectedType));
	}
}
