/*
 * Checks the loader on the shipped scenario file and on small XML documents written to temporary
 * files. The first test compares the loaded scenario's sizes, plant-location counts and line
 * types. The second loads one valid document and six broken variants of it, each of which must
 * raise ScenarioLoadingException with a message.
 */
package org.teldatix.api.util.scenarioloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;

public class ScenarioLoaderTest {

	@Test
	public void loadsLummerland() throws Exception {
		// The relative path is resolved against the working directory, so the test has to run from
		// the project root.
		Scenario scenario = ScenarioLoader.loadScenario(new File("src/main/resources/scenario/lummerland.xml"));
		assertEquals(20, scenario.getPlayfield().getHorizontalSize());
		assertEquals(15, scenario.getPlayfield().getVerticalSize());
		assertEquals(26, scenario.getGraph().getNodes().size());
		assertEquals(28, scenario.getGraph().getEdges().size());
		// every producer and every transformer station is a plant location; only the 5 stations are free
		assertEquals(17, scenario.getPlantLocations().size());
		assertEquals(5, scenario.getPlantLocations().stream().filter(l -> !l.isBuilt()).count());
		Set<PowerLineType> types = scenario.getGraph().getEdges().stream().map(PowerLine::getType)
				.collect(Collectors.toSet());
		// Every power line type occurs at least once in the scenario.
		assertEquals(EnumSet.allOf(PowerLineType.class), types);
	}

	@Test
	public void rejectsCorruptAndInvalidFiles() throws Exception {
		// The city's xpos reads X: replacing X with 1 gives a valid two-node document, and the
		// other replacements give the broken variants below.
		String valid = "<scenario><playfield><elements>"
				+ "<element type=\"grassland\" xpos=\"0\" ypos=\"0\"/><element type=\"grassland\" xpos=\"1\" ypos=\"0\"/>"
				+ "</elements></playfield><graph><nodes>"
				+ "<node id=\"1\" type=\"windPowerPlant\" xpos=\"0\" ypos=\"0\"/><node id=\"2\" type=\"city\" name=\"Town\" xpos=\"X\" ypos=\"0\"/>"
				+ "</nodes><edges><edge type=\"lowvoltage\"><first reference=\"1\"/><second reference=\"2\"/></edge></edges></graph></scenario>";
		assertEquals(2, load(valid.replace("X", "1")).getGraph().getNodes().size());
		// In order, the variants are: text that is not XML, a non-numeric xpos, an unknown line
		// type, a city at x 5 where the playfield has no element, a city without a name, and an
		// edge from node 1 to itself.
		for (String corrupt : new String[] { "no xml at all", valid.replace("X", "one"),
				valid.replace("X", "1").replace("lowvoltage", "lowestvoltage"), valid.replace("X", "5"),
				valid.replace("X", "1").replace(" name=\"Town\"", ""), valid.replace("X", "1").replace("reference=\"2\"", "reference=\"1\"") }) {
			try {
				load(corrupt);
				// fail throws an AssertionError, which the catch below does not take, so an
				// accepted variant fails the test.
				fail("loaded: " + corrupt);
			} catch (ScenarioLoadingException e) {
				assertTrue(e.getMessage() != null);
			}
		}
	}

	/**
	 * Each call writes a new temporary file that is deleted when the JVM exits.
	 */
	private static Scenario load(String xml) throws Exception {
		File file = File.createTempFile("scenario", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), xml);
		return ScenarioLoader.loadScenario(file);
	}
}
