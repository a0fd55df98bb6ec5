package org.teldatix.internal.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;

import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.exercises.Exercise;
import org.teldatix.internal.gui.view.MainWindowProvider;
import org.teldatix.internal.gui.view.ScenarioWindowProvider;
import org.teldatix.internal.model.ScenarioImpl;

/**
 * The main class to launch the GUI.
 * 
 * @see javafx.application.Application
 */
public final class SopraGui extends Application {
	/**
	 * The list containing all exercise bundles to be displayed.
	 */
	static List<Exercise> exercises;

	/**
	 * JavaFX creates this instance itself, so the exercise list must be placed in the static field
	 * before launch.
	 */
	public void start(Stage primaryStage) throws Exception {
		// Make sure exercises are initialized
		if (exercises == null) {
			throw new IllegalStateException("Exercises were not initialized. Make sure to launch application from "
					+ "main launcher " + Main.class.getName());
		}

		// Initialize event bus
		SopraEventBus eventBus = new SopraEventBus();

		ScenarioImpl defaultScenario = null;

		try {
			// Load default scenario from resources
			defaultScenario = standardScenario();

			// Instantiate required stuff
			ScenarioWindowProvider scenarioWindow = new ScenarioWindowProvider(eventBus, defaultScenario);

			// Initialize the main window
			new MainWindowProvider(eventBus, primaryStage, scenarioWindow, exercises, defaultScenario);
			primaryStage.show();

			// Define exit handler for the primary stage
			// Will cause the JavaFX application to fully terminate once closed
			primaryStage.setOnCloseRequest(event -> {
				Platform.exit();
				System.exit(0);
			});
		} catch (Exception e) {
			// Any setup failure prints the stack trace and ends the JVM with status 1.
			e.printStackTrace();
			Platform.exit();
			System.exit(1);
		}
	}

	/**
	 * When running from a jar, the scenario is read as a classpath resource. Otherwise it is read
	 * from scenario/lummerland.xml under the code-source directory. That path is URL-decoded first
	 * so escaped characters such as %20 resolve.
	 */
	private ScenarioImpl standardScenario() throws FileNotFoundException, ScenarioLoadingException, URISyntaxException,
			UnsupportedEncodingException, MalformedURLException {
		ScenarioImpl defaultScenario;

		String rootPath = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
		if (rootPath.endsWith(".jar")) {
			// we are a jar file => access resource
			defaultScenario = (ScenarioImpl) ScenarioLoader.loadScenario(this.getClass(), "lummerland.xml");
		} else {
			// we are probably in debug mode => access file
			File standardScenario = new File(new File(this.getClass().getProtectionDomain().getCodeSource()
					.getLocation().toURI()).getPath()
					+ File.separatorChar + "scenario" + File.separatorChar + "lummerland.xml");
			defaultScenario = (ScenarioImpl) ScenarioLoader.loadScenario(standardScenario);
		}
		return defaultScenario;
	}
}
