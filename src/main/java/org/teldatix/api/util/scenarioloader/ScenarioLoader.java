/*
 * Loads a Scenario by parsing scenario XML with XStream into XML holder objects, checking them
 * with ScenarioValidator, and converting them into a playfield, a graph of energy nodes and a set
 * of plant locations owned by a ScenarioImpl. Every public entry point (a file, a classpath
 * resource chosen by the caller's class, or the inline string of loadScenario1) ends in the
 * InputStream overload, which is the only place that parses. Three static fields remember the last
 * file or GUI resource so that reload can repeat it. loadScenario(File) clears the remembered
 * class, and loadScenario(Class, String) clears the remembered file, while reload checks the class
 * before the file.
 */
package org.teldatix.api.util.scenarioloader;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.teldatix.api.BuildingConfig;
import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.TransformerStation;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.exercises.exercise5.Test_A5_2_EnergyNetworkAnalyzer;
import org.teldatix.internal.game.config.BuildingConfigFromCSV;
import org.teldatix.internal.game.config.EnergyNodeConfigFromCSV;
import org.teldatix.internal.game.config.EnergyNodeConfigImpl;
import org.teldatix.internal.game.config.EnvironmentInfluenceConfigImplFromCSV;
import org.teldatix.internal.game.config.PowerLineConfigFromCSV;
import org.teldatix.internal.main.SopraGui;
import org.teldatix.internal.model.EnergyNodeFactory;
import org.teldatix.internal.model.EnergyNodeImpl;
import org.teldatix.internal.model.GraphImpl;
import org.teldatix.internal.model.PlantLocationImpl;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.playfield.PlayfieldElementImpl;
import org.teldatix.internal.model.playfield.PlayfieldImpl;

import solutions.exercise1.ScenarioUtilTest;

/**
 * This class provides a method to load {@link Scenario} objects (either from a given scenario file or it loads a temporary one).
 *
 */
public final class ScenarioLoader {

	/**
	 * Resource name recorded together with clazz, and only in the GUI branch of
	 * loadScenario(Class, String); reload passes it back to that method.
	 */
	private static String oldScenarioName = null;
	
	/**
	 * File last passed to loadScenario(File). loadScenario(Class, String) sets it to null, so a
	 * file is reloaded only when no class-based load came after it.
	 */
	private static File lastScenario = null;
	/**
	 * Caller class recorded only by the GUI branch. reload checks it before lastScenario, and
	 * loadScenario(File) resets it to null.
	 */
	private static Class<?> clazz = null;
	
	
	/**
	 * Reloads the last loaded scenario, if none was loaded until now an {@link IllegalStateException} gets thrown.
	 * 
	 * @return The reloaded scenario
	 * @throws ScenarioLoadingException if an error occurred while loading or parsing the scenario
	 */
	public static Scenario reload() throws ScenarioLoadingException {
		// A remembered class takes priority over a remembered file. Both paths obtain the three
		// configurations through the same readConfig calls as the first load.
		if(clazz != null) {
			// Repeats the GUI resource load. That method catches its own loading errors and can
			// return null instead of throwing.
			return loadScenario(clazz, oldScenarioName);
		} else if(lastScenario != null) {
			InputStream input;
			try {
				// The stream is opened outside the try-with-resources so that a missing file
				// becomes a ScenarioLoadingException carrying only the FileNotFoundException
				// message.
				input = new FileInputStream(lastScenario);
			} catch (FileNotFoundException e) {
				throw new ScenarioLoadingException(e.getMessage());
			}
			// The Java 9 form of try-with-resources closes the stream that is already open once
			// loading returns or throws; an IOException is rewrapped as a
			// ScenarioLoadingException.
			try (input) {
				return loadScenario(input, EnergyNodeConfigFromCSV.readConfig(true), PowerLineConfigFromCSV.readConfig(true), BuildingConfigFromCSV.readConfig());
			} catch (IOException e) {
				throw new ScenarioLoadingException(e.getMessage());
			}
		} else {
			// Reached when neither field is set, meaning no file load and no GUI resource load has
			// happened yet.
			throw new IllegalStateException("At this point, there was never an other scenanrio loaded, that could be reloaded...");
		}
	}
	
	/**
	 * Loads a {@link Scenario} from a {@link File}.
	 * 
	 * @param scenario a file containing a scenario
	 * @return the loaded {@link Scenario}
	 * @throws ScenarioLoadingException if an error occurred while loading or parsing the scenario
	 */
	public static Scenario loadScenario(File scenario) throws ScenarioLoadingException {
		// Makes this file the reload target and drops any remembered class, so the next reload
		// reopens this file.
		clazz = null;
		lastScenario = scenario;
		
		InputStream input;
		try {
			input = new FileInputStream(scenario);
		} catch (FileNotFoundException e) {
			throw new ScenarioLoadingException(e.getMessage());
		}
		
		try (input) {
			// Each call reads the energy node, power line and building configurations again and
			// hands them to the stream overload, which does all parsing and conversion.
			return loadScenario(input, EnergyNodeConfigFromCSV.readConfig(true), PowerLineConfigFromCSV.readConfig(true), BuildingConfigFromCSV.readConfig());
		} catch (IOException e) {
			throw new ScenarioLoadingException(e.getMessage());
		}
	}
	
	/**
	 * Loads a scenario resource depending on the calling class (GUI or tests).
	 * 
	 * @param clazz The class starting the function 
	 * @param scenarioName The scenarios name (inside the current package)
	 * @return The scenario, or <code>null</code>.
	 */
	public static Scenario loadScenario(final Class<?> clazz, final String scenarioName){
		// A class-based load always clears the remembered file. Only the GUI branch below replaces
		// it with a class and a name for reload.
		lastScenario = null;
		
		InputStream input = null;
		// GUI
		
		if(clazz.getSimpleName().equals(SopraGui.class.getSimpleName())){
			oldScenarioName = scenarioName;
			ScenarioLoader.clazz = clazz;
			// The path is absolute, so the name is looked up under scenario at the classpath root
			// rather than next to the package of clazz.
			input = clazz.getResourceAsStream("/scenario/"+ scenarioName);
		}
		//UTIL
		else if(clazz.getSimpleName().equals(ScenarioUtilTest.class.getSimpleName())){
			// Scenarios for this caller come from the solutions/exercise1 resource folder. This
			// load does not set the fields that reload reads.
			input = clazz.getResourceAsStream("/solutions/exercise1/" + scenarioName);
		}
		// TEST_A5_2_EnergyNetworkAnalyzer.java
		else if(clazz.getSimpleName().equals(Test_A5_2_EnergyNetworkAnalyzer.class.getSimpleName())){
			// When the test class was loaded from a directory rather than a jar, the scenario is
			// read as a plain file beside the compiled test class. Inside a jar it is read as a
			// classpath resource instead.
			if(!clazz.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith(".jar")){
				try {
					// The code source URI is turned into a file path. For example "/my%20dir/bin"
					// becomes "/my dir/bin", and a plus stays a plus.
					File testScenario = new File(new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + File.separator + "org" + File.separator + "teldatix"
							+ File.separator + "internal" + File.separator + "exercises" + File.separator + "exercise5" + File.separator + scenarioName);
					// Going through loadScenario(File) also makes this file the reload target. On
					// a URI or loading error the stack trace is printed, and the method continues
					// with input still null.
					return ScenarioLoader.loadScenario(testScenario);
				} catch (URISyntaxException | ScenarioLoadingException e) {
					e.printStackTrace();
				}
			} else{
				// The same folder is read as an absolute classpath resource, because a jar entry
				// cannot be opened as a File.
				input = clazz.getResourceAsStream("/org/teldatix/internal/exercises/exercise5/" + scenarioName);
			}
		}
		
		
		// Checked loading errors are printed and turned into a null result, so callers of this
		// overload must check for null rather than catch an exception.
		try {
			return ScenarioLoader.loadScenario(input, EnergyNodeConfigFromCSV.readConfig(true), PowerLineConfigFromCSV.readConfig(true), BuildingConfigFromCSV.readConfig());
		} catch (ScenarioLoadingException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Builds a fixed scenario from an inline XML string: a 10 by 10 playfield with x and y from 0
	 * to 9, 18 nodes with ids 0 to 17, and 18 edges (3 low, 4 medium and 11 high voltage). It does
	 * not touch the reload fields, so a later reload ignores this scenario.
	 */
	public static Scenario loadScenario1() throws ScenarioLoadingException {
		
		// Each node's id attribute is the key that the reference attribute of an edge's first and
		// second points to under ID_REFERENCES mode. For example, reference 11 on the first edge
		// resolves to the city node with id 11.
		String xmlString =	"<scenario>" + 
							"<playfield>" + 
							"	<elements>" + 
							"		<element type=\"beach\" xpos=\"0\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"1\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"2\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"3\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"4\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"5\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"6\" ypos=\"0\" />" + 
							"        <element type=\"beach\" xpos=\"7\" ypos=\"0\" />" + 
							"        <element type=\"sea\" xpos=\"8\" ypos=\"0\" />" + 
							"        <element type=\"sea\" xpos=\"9\" ypos=\"0\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"1\" />" + 
							"        <element type=\"mountain\" xpos=\"1\" ypos=\"1\" />" + 
							"        <element type=\"mountain\" xpos=\"2\" ypos=\"1\" />" + 
							"        <element type=\"river\" xpos=\"3\" ypos=\"1\" />" + 
							"        <element type=\"grassland\" xpos=\"4\" ypos=\"1\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"1\" />" + 
							"        <element type=\"grassland\" xpos=\"6\" ypos=\"1\" />" + 
							"        <element type=\"beach\" xpos=\"7\" ypos=\"1\" />" + 
							"        <element type=\"sea\" xpos=\"8\" ypos=\"1\" />" + 
							"        <element type=\"sea\" xpos=\"9\" ypos=\"1\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"2\" />" + 
							"        <element type=\"mountain\" xpos=\"1\" ypos=\"2\" />" + 
							"        <element type=\"mountain\" xpos=\"2\" ypos=\"2\" />" + 
							"        <element type=\"river\" xpos=\"3\" ypos=\"2\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"2\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"2\" />" + 
							"        <element type=\"grassland\" xpos=\"6\" ypos=\"2\" />" + 
							"        <element type=\"beach\" xpos=\"7\" ypos=\"2\" />" + 
							"        <element type=\"beach\" xpos=\"8\" ypos=\"2\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"2\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"3\" />" + 
							"        <element type=\"mountain\" xpos=\"1\" ypos=\"3\" />" + 
							"        <element type=\"mountain\" xpos=\"2\" ypos=\"3\" />" + 
							"        <element type=\"grassland\" xpos=\"3\" ypos=\"3\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"3\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"3\" />" + 
							"        <element type=\"grassland\" xpos=\"6\" ypos=\"3\" />" + 
							"        <element type=\"grassland\" xpos=\"7\" ypos=\"3\" />" + 
							"        <element type=\"grassland\" xpos=\"8\" ypos=\"3\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"3\" />" + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"1\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"2\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"3\" ypos=\"4\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"6\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"7\" ypos=\"4\" />" + 
							"        <element type=\"grassland\" xpos=\"8\" ypos=\"4\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"4\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"5\" />" + 
							"        <element type=\"grassland\" xpos=\"1\" ypos=\"5\" />" + 
							"        <element type=\"grassland\" xpos=\"2\" ypos=\"5\" />" + 
							"        <element type=\"grassland\" xpos=\"3\" ypos=\"5\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"5\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"5\" />" + 
							"        <element type=\"mountain\" xpos=\"6\" ypos=\"5\" />" + 
							"        <element type=\"mountain\" xpos=\"7\" ypos=\"5\" />" + 
							"        <element type=\"grassland\" xpos=\"8\" ypos=\"5\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"5\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"6\" />" + 
							"        <element type=\"grassland\" xpos=\"1\" ypos=\"6\" />" + 
							"        <element type=\"grassland\" xpos=\"2\" ypos=\"6\" />" + 
							"        <element type=\"grassland\" xpos=\"3\" ypos=\"6\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"6\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"6\" />" + 
							"        <element type=\"mountain\" xpos=\"6\" ypos=\"6\" />" + 
							"        <element type=\"mountain\" xpos=\"7\" ypos=\"6\" />" + 
							"        <element type=\"grassland\" xpos=\"8\" ypos=\"6\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"6\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"7\" />" + 
							"        <element type=\"grassland\" xpos=\"1\" ypos=\"7\" />" + 
							"        <element type=\"grassland\" xpos=\"2\" ypos=\"7\" />" + 
							"        <element type=\"grassland\" xpos=\"3\" ypos=\"7\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"7\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"7\" />" + 
							"        <element type=\"mountain\" xpos=\"6\" ypos=\"7\" />" + 
							"        <element type=\"mountain\" xpos=\"7\" ypos=\"7\" />" + 
							"        <element type=\"grassland\" xpos=\"8\" ypos=\"7\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"7\" />" + 
							"        " + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"1\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"2\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"3\" ypos=\"8\" />" + 
							"        <element type=\"river\" xpos=\"4\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"5\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"6\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"7\" ypos=\"8\" />" + 
							"        <element type=\"grassland\" xpos=\"8\" ypos=\"8\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"8\" /><!-- last -->" + 
							"        <element type=\"beach\" xpos=\"0\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"1\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"2\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"3\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"4\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"5\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"6\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"7\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"8\" ypos=\"9\" />" + 
							"        <element type=\"beach\" xpos=\"9\" ypos=\"9\" />" + 
							"			</elements>" + 
							"</playfield>" + 
							"<graph>" + 
							"	<nodes>" + 
							"        " + 
							"        <node id=\"0\" type=\"coalFiredPowerPlant\" name=\"cFPP1\" xpos=\"1\" ypos=\"6\" />" + 
							"        <node id=\"1\" type=\"gasFiredPowerPlant\" name=\"gFPP1\" xpos=\"5\" ypos=\"4\" />" + 
							"        <node id=\"2\" type=\"gasFiredPowerPlant\" name=\"gFPP2\" xpos=\"3\" ypos=\"5\" />" + 
							"        <node id=\"3\" type=\"hydroPowerPlant\" name=\"hPP1\" xpos=\"9\" ypos=\"6\" />" + 
							"        <node id=\"4\" type=\"nuclearPowerPlant\" name=\"nPP1\" xpos=\"3\" ypos=\"3\" />" + 
							"        <node id=\"5\" type=\"solarPowerPlant\" name=\"sPP1\" xpos=\"2\" ypos=\"8\" />" + 
							"        <node id=\"6\" type=\"solarPowerPlant\" name=\"sPP2\" xpos=\"3\" ypos=\"8\" />" + 
							"        <node id=\"7\" type=\"windPowerPlant\" name=\"wPP1\" xpos=\"1\" ypos=\"0\" />" + 
							"        <node id=\"8\" type=\"windPowerPlant\" name=\"wPP2\" xpos=\"2\" ypos=\"0\" />" + 
							"        <node id=\"9\" type=\"windPowerPlant\" name=\"wPP3\" xpos=\"5\" ypos=\"0\" />" + 
							"        <node id=\"10\" type=\"city\" name=\"Darmstadt\" xpos=\"6\" ypos=\"1\" />" + 
							"        <node id=\"11\" type=\"city\" name=\"Offenbach\" xpos=\"0\" ypos=\"2\" />" + 
							"        <node id=\"12\" type=\"city\" name=\"Mainz\" xpos=\"8\" ypos=\"2\" />" + 
							"        <node id=\"13\" type=\"city\" name=\"Wiesbaden\" xpos=\"9\" ypos=\"8\" />" + 
							"        <node id=\"14\" type=\"industrialPark\" name=\"ApelAutomotive\" xpos=\"4\" ypos=\"1\" />" + 
							"        <node id=\"15\" type=\"industrialPark\" name=\"WASF\" xpos=\"5\" ypos=\"7\" />" + 
							"        <node id=\"16\" type=\"industrialPark\" name=\"Buyer Medical Care\" xpos=\"5\" ypos=\"8\" />" + 
							"        <node id=\"17\" type=\"commercialPark\" name=\"Hedge Services\" xpos=\"5\" ypos=\"6\" />" + 
							"       	</nodes>" + 
							"	<edges>" + 
							"        <edge type=\"lowvoltage\">" + 
							"            <first reference=\"11\"/>" + 
							"            <second reference=\"7\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"lowvoltage\">" + 
							"            <first reference=\"7\"/>" + 
							"            <second reference=\"8\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"lowvoltage\">" + 
							"            <first reference=\"8\"/>" + 
							"            <second reference=\"4\"/>" + 
							"        </edge>" + 
							"         " + 
							"        <edge type=\"mediumvoltage\">" + 
							"            <first reference=\"4\"/>" + 
							"            <second reference=\"14\"/>" + 
							"        </edge>" + 
							"       " + 
							"        <edge type=\"mediumvoltage\">" + 
							"            <first reference=\"14\"/>" + 
							"            <second reference=\"9\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"mediumvoltage\">" + 
							"            <first reference=\"9\"/>" + 
							"            <second reference=\"10\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"mediumvoltage\">" + 
							"            <first reference=\"10\"/>" + 
							"            <second reference=\"1\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"1\"/>" + 
							"            <second reference=\"12\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"12\"/>" + 
							"            <second reference=\"3\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"3\"/>" + 
							"            <second reference=\"13\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"13\"/>" + 
							"            <second reference=\"16\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"16\"/>" + 
							"            <second reference=\"15\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"15\"/>" + 
							"            <second reference=\"6\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"6\"/>" + 
							"            <second reference=\"5\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"15\"/>" + 
							"            <second reference=\"17\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"17\"/>" + 
							"            <second reference=\"0\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"17\"/>" + 
							"            <second reference=\"2\"/>" + 
							"        </edge>" + 
							"        " + 
							"        <edge type=\"highvoltage\">" + 
							"            <first reference=\"17\"/>" + 
							"            <second reference=\"4\"/>" + 
							"        </edge>" + 
							"	</edges>" + 
							"</graph>" + 
							"</scenario>";

		// The string is encoded as UTF-8 bytes for the parser. A ByteArrayInputStream holds no
		// external resource, so it is not closed.
		InputStream input = new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8));
		
		// Uses the same configuration reads as the file loaders, so this scenario differs from
		// theirs only in its XML source.
		return loadScenario(input, EnergyNodeConfigFromCSV.readConfig(true), PowerLineConfigFromCSV.readConfig(true), BuildingConfigFromCSV.readConfig());
		
	}
	
	/**
	 * Loads a scenario from an InputStream.
	 * 
	 * @param scenarioFile Input
	 * @param energyNodeConfig the configuration to create the energy nodes with
	 * @param powerLineConfig the configuration to create the {@link Scenario} with
	 * @param buildingConfig the configuration to create the {@link Scenario} with
	 * @return The loaded scenario
	 * @throws ScenarioLoadingException if an error occurred while loading or parsing the scenario
	 */
	public static Scenario loadScenario(InputStream scenarioFile, EnergyNodeConfig energyNodeConfig, PowerLineConfig powerLineConfig,  BuildingConfig buildingConfig) throws ScenarioLoadingException{
		
		// A new XStream is built on each call, so every permission, converter and alias below is
		// registered again for each load, and no configuration is shared between loads.
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		// ID_REFERENCES lets an element refer to another element by its id attribute. An edge's
		// first and second therefore become the same NodeXML objects that appear in the node list,
		// and convertXmlToScenarioApi depends on this for its map lookups.
		xstream.setMode(XStream.ID_REFERENCES);

		// Permissions start by denying every type, then allow null, primitives, String, any
		// Collection type and the classes of this package. A document that names any other class
		// fails with an XStreamException and is reported as a ScenarioLoadingException.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		// The XML holder classes aliased below are used here without imports, so they are in this
		// package and this wildcard covers them. Moving one of them elsewhere would make its
		// elements rejected.
		xstream.allowTypesByWildcard(new String[] { ScenarioLoader.class.getPackage().getName() + ".*" });

		// Converters for the enum-typed type fields of elements, nodes and edges, registered on
		// this instance before any parsing.
		xstream.registerConverter(PlayfieldElementTypeEnumConverter.getInstance());
		xstream.registerConverter(NodeTypeEnumConverter.getInstance());
		xstream.registerConverter(PowerLineTypeEnumConverter.getInstance());

		// Aliases map the XML element names to the holder classes. The root element is expected to
		// be scenario.
		xstream.alias("scenario", ScenarioXML.class);

		xstream.alias("playfield", PlayfieldXML.class);

		xstream.alias("graph", GraphXML.class);

		xstream.alias("edge", EdgeXML.class);

		// useAttributeFor reads the named field from an attribute instead of a child element. The
		// names refer to fields of the XML classes and must match the attribute names used in the
		// document, such as type, name, xpos and ypos on a node.
		xstream.useAttributeFor(EdgeXML.class, "type");

		xstream.alias("node", NodeXML.class);

		xstream.useAttributeFor(NodeXML.class, "type");

		xstream.useAttributeFor(NodeXML.class, "name");

		xstream.useAttributeFor(NodeXML.class, "xpos");

		xstream.useAttributeFor(NodeXML.class, "ypos");

		xstream.alias("element", PlayfieldElementXML.class);

		xstream.useAttributeFor(PlayfieldElementXML.class, "type");

		xstream.useAttributeFor(PlayfieldElementXML.class, "xpos");

		xstream.useAttributeFor(PlayfieldElementXML.class, "ypos");


		ScenarioXML scenario = null;
		try{
			// The cast throws ClassCastException when the root element maps to another class, and
			// the catch turns that into a ScenarioLoadingException.
			scenario = (ScenarioXML) xstream.fromXML(scenarioFile);
			// Validation runs on the XML objects before any model object is built.
			ScenarioValidator.validate(scenario);
			// The ClassCastException branch of the catch also covers the cast of energyNodeConfig
			// to EnergyNodeConfigImpl during conversion, so another EnergyNodeConfig
			// implementation is reported as a corrupt file. An IllegalStateException from
			// conversion is not caught and propagates to the caller.
			return convertXmlToScenarioApi(scenario, energyNodeConfig, powerLineConfig,  buildingConfig);
		} catch(XStreamException | ClassCastException ex){
			ex.printStackTrace();
			throw new ScenarioLoadingException("Corrupt XML-file");
		}
	}


	/**
	 * Converts the parsed XML in four steps: playfield elements, one energy node per XML node,
	 * graph edges between those nodes, and plant locations. It finishes with the ScenarioImpl that
	 * holds all of them.
	 */
	private static Scenario convertXmlToScenarioApi(ScenarioXML scenario, EnergyNodeConfig energyNodeConfig, PowerLineConfig powerLineConfig, BuildingConfig buildingConfig){

		// create Playfield element
		List<PlayfieldElement> elements = scenario.getPlayfield().getElements().stream()
				.map(e -> new PlayfieldElementImpl(e.getxPos(), e.getyPos(), convertElementType(e.getType())))
				.collect(Collectors.toList());
		// Each element keeps its own xPos and yPos, and its XML type is translated through
		// convertElementType.
		PlayfieldImpl playfield = new PlayfieldImpl(elements);

		// create energy nodes
		Map<EnergyNode, NodeXML> nodes = new HashMap<>();
		// nodes is only iterated for its keys when filling the graph, while nodesTmp maps each XML
		// node to the EnergyNode created from it for edge lookup. Both are HashMaps, so nodes are
		// added to the graph in hash order, not in document order.
		Map<NodeXML, EnergyNode> nodesTmp = new HashMap<>();
		EnergyNode energyNode;
		for (NodeXML n : scenario.getGraph().getNodes()) {
			// The cast requires the EnergyNodeConfigImpl implementation. Name, position and type
			// are passed on, but createEnergyNode keeps the name only for consumer types.
			energyNode = createEnergyNode(n.getName(), n.getxPos(), n.getyPos(), n.getType(), (EnergyNodeConfigImpl) energyNodeConfig);
			nodes.put(energyNode, n);
			nodesTmp.put(n, energyNode);
		}

		// create graph with nodes and edges
		GraphImpl graph = new GraphImpl(powerLineConfig);
		for (EnergyNode node : nodes.keySet()) {
			graph.addNode(node);
		}

		// Each XML edge resolves both of its ends through nodesTmp. An end that is not a key there
		// yields null, fails the instanceof check below and raises "Unknown implementation."
		scenario.getGraph().getEdges().forEach(e -> {
			EnergyNode first = nodesTmp.get(e.getFirst());
			EnergyNode second = nodesTmp.get(e.getSecond());
			PowerLineType type;
			// Translates the XML edge type one to one into the model PowerLineType. Any other
			// value stops the whole conversion with an IllegalStateException.
			switch(e.getType()){
			case HIGH_VOLTAGE:
				type = PowerLineType.HIGH_VOLTAGE;
				break;
			case MEDIUM_VOLTAGE:
				type = PowerLineType.MEDIUM_VOLTAGE;
				break;
			case LOW_VOLTAGE:
				type = PowerLineType.LOW_VOLTAGE;
				break;
			default:
				throw new IllegalStateException("Unknown type.");
			}
			// Both ends must be EnergyNodeImpl instances. The edge is added with the line type
			// chosen above, on a graph that was built with powerLineConfig.
			if(first instanceof EnergyNodeImpl && second instanceof EnergyNodeImpl) {
				graph.addEdge(first, second, type);
			} else {
				throw new IllegalStateException("Unknown implementation.");
			}
		});


		// create plant locations
		List<PlantLocation> locations = graph.getNodes().stream()
				.filter(n -> n instanceof Producer || n instanceof TransformerStation)
				.map(n -> new PlantLocationImpl(n,
						playfield.getPlayfieldElement(n.getXPos(), n.getYPos()), EnvironmentInfluenceConfigImplFromCSV.readConfig()))
				.collect(Collectors.toList());
		// Before this, plant locations were created only for graph nodes that are a Producer or a
		// TransformerStation. Each is paired with the playfield element at the node's own
		// coordinates and an environment influence configuration read once per such node.
		ScenarioImpl ret = new ScenarioImpl(graph, playfield, locations, energyNodeConfig, powerLineConfig, buildingConfig);
		// Multiplication factors can be updated only after the ScenarioImpl exists, because
		// updateMultiplicationFactor takes the finished scenario. The cast holds because every
		// location built above is a PlantLocationImpl.
		locations.forEach(l -> ((PlantLocationImpl) l).updateMultiplicationFactor(ret));
		return ret;

	}

	/**
	 * Maps an XML node type to a model node. Producer types are created from position, producer
	 * type and config, and the XML name is dropped. City, commercial park and industrial park also
	 * keep the name. A transformer station gets only its position. For example, a city node at
	 * xpos 6 and ypos 1 becomes a CITY consumer at x 6, y 1 with its XML name.
	 */
	private static EnergyNode createEnergyNode(String name, final int x, final int y, NodeType type,  EnergyNodeConfigImpl config){
		switch(type){
		case BIOGAS_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.BIOGAS_FIRED_POWER_PLANT, config);
		case CITY:
			return EnergyNodeFactory.create(name, x, y, ConsumerType.CITY, config);
		case COALFIRED_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.COALFIRED_POWER_PLANT, config);
		case COMMERCIAL_PARK:
			return EnergyNodeFactory.create(name, x, y, ConsumerType.COMMERCIAL_PARK, config);
		case GASFIRED_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.GASFIRED_POWER_PLANT, config);
		case HYDRO_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.HYDRO_POWER_PLANT, config);
		case INDUSTRIAL_PARK:
			return EnergyNodeFactory.create(name, x, y, ConsumerType.INDUSTRIAL_PARK, config);
		case NUCLEAR_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.NUCLEAR_POWER_PLANT, config);
		case SOLAR_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.SOLAR_POWER_PLANT, config);
		case TRANSFORMER_STATION:
			return EnergyNodeFactory.createTransformerStation(x, y);
		case WIND_POWERPLANT:
			return EnergyNodeFactory.create(x, y, ProducerType.WIND_POWER_PLANT, config);
		default:
			// A value matched by no case stops the conversion with an IllegalStateException, which
			// loadScenario does not catch.
			throw new IllegalStateException("Unknown node type.");
		}
	}

	/**
	 * Delegates to the static mapping on PlayfieldElementTypeXML, from an XML element type to the
	 * playfield ElementType used by PlayfieldElementImpl.
	 */
	private static PlayfieldElement.ElementType convertElementType(final PlayfieldElementTypeXML type) {
		return PlayfieldElementTypeXML.getConvertedPlayfieldElementType(type);
	}
}
