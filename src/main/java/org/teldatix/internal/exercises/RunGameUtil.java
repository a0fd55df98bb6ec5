package org.teldatix.internal.exercises;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import junit.framework.AssertionFailedError;

import org.teldatix.api.BuildingConfig;
import org.teldatix.api.EnergyNodeConfig;
import org.teldatix.api.Game;
import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.Scenario;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.game.config.BuildingConfigFromCSV;
import org.teldatix.internal.game.config.EnergyNodeConfigFromCSV;
import org.teldatix.internal.game.config.GameConfig;
import org.teldatix.internal.game.config.PowerLineConfigFromCSV;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.util.CastUtil;

/**
 * Utility class for games.
 *
 */
public class RunGameUtil {

	/**
	 * Runs the whole game.
	 *
	 * @param scenarioPath
	 *            scenario
	 * @param noRounds
	 *            rounds to play
	 * @param sut
	 *            first player
	 * @return the game context of this run
	 */
	public static GameContext runGame(String scenarioPath, int noRounds, Game sut) {
		// Every runGame overload follows the same order: one build phase, then one execution phase
		// per round, indexed 0 to total-1.
		final GameContext ctx = initGame(scenarioPath, noRounds, sut);
		final GameEngine engine = ctx.getEngine();
		final GameConfig config = ctx.getConfig();
		engine.buildPhase();
		// The round count comes from the config, which initGame builds from noRounds.
		for (int i = 0; i < config.getTotalNumberOfRounds(); i++) {
			engine.executionPhase(i);
		}
		return ctx;
	}

	/**
	 * Runs the whole game.
	 *
	 * @param scenarioPath
	 *            scenario
	 * @param noRounds
	 *            rounds to play
	 * @param sut
	 *            first player
	 * @return the game context of this run
	 */
	public static GameContext runGame(String scenarioPath, int noRounds, Game sut, String nodeConfigCSVPath, String lineConfigPath, String buildConfigPath) {
		final GameContext ctx = initGame(scenarioPath, noRounds, sut, nodeConfigCSVPath, lineConfigPath, buildConfigPath);
		final GameEngine engine = ctx.getEngine();
		final GameConfig config = ctx.getConfig();
		engine.buildPhase();
		for (int i = 0; i < config.getTotalNumberOfRounds(); i++) {
			engine.executionPhase(i);
		}
		return ctx;
	}

	/**
	 * Runs the whole game.
	 *
	 * @param scenarioPath
	 *            scenario
	 * @param noRounds
	 *            rounds to play
	 * @param sut
	 *            first player
	 * @return the game context of this run
	 */
	public static GameContext runGame(String scenarioPath, int noRounds, Game sut, String nodeConfigPath, PowerLineConfig powerLineConfig, String buildConfigPath) {
		// Paths without a leading '/' resolve relative to this class's package.
		final InputStream nodeConfigFile = RunGameUtil.class.getResourceAsStream(nodeConfigPath);
		final InputStream buildConfigFile = RunGameUtil.class.getResourceAsStream(buildConfigPath);
		final GameContext ctx = initGame(scenarioPath, noRounds, sut, EnergyNodeConfigFromCSV.readConfig(nodeConfigFile, true), powerLineConfig, BuildingConfigFromCSV.readConfig(buildConfigFile));
		final GameEngine engine = ctx.getEngine();
		final GameConfig config = ctx.getConfig();
		engine.buildPhase();
		for (int i = 0; i < config.getTotalNumberOfRounds(); i++) {
			engine.executionPhase(i);
		}
		return ctx;
	}

	/**
	 * Initializes a sample game with default PowerLineConfigFromCSV and
	 * EnegeryNodeConfigFromCSV
	 * 
	 * @param scenarioPath
	 * @param noRounds
	 * @param sut
	 * @return the game context of this run
	 */
	public static GameContext initGame(String scenarioPath, int noRounds, Game sut) {
		// Uses the defaults from the config classes' own readers; only the scenario path is
		// caller-supplied.
		return initGame(scenarioPath, noRounds, sut, EnergyNodeConfigFromCSV.readConfig(true), PowerLineConfigFromCSV.readConfig(true), BuildingConfigFromCSV.readConfig());
	}

	/**
	 * Initializes a sample game with custom PowerLineConfigFromCSV and
	 * EnegeryNodeConfigFromCSV specified in path
	 * 
	 * @param scenarioPath
	 * @param noRounds
	 * @param sut
	 * @return the game context of this run
	 */
	public static GameContext initGame(String scenarioPath, int noRounds, Game sut, String nodeConfigPath, String lineConfigPath, String buildConfigPath) {
		// Paths without a leading '/' resolve relative to this class's package.
		final InputStream nodeConfigFile = RunGameUtil.class.getResourceAsStream(nodeConfigPath);
		final InputStream lineConfigFile = RunGameUtil.class.getResourceAsStream(lineConfigPath);
		final InputStream buildConfigFile = RunGameUtil.class.getResourceAsStream(buildConfigPath);

		return initGame(scenarioPath, noRounds, sut, EnergyNodeConfigFromCSV.readConfig(nodeConfigFile, true), PowerLineConfigFromCSV.readConfig(true, lineConfigFile),
				BuildingConfigFromCSV.readConfig(buildConfigFile));
	}

	/**
	 * Initializes a sample game .
	 *
	 * @param scenarioPath
	 *            scenario
	 * @param noRounds
	 *            rounds to play
	 * @param sut
	 *            first player
	 * @return the game context of this run
	 */
	public static GameContext initGame(String scenarioPath, int noRounds, Game sut, EnergyNodeConfig nodeConfig, PowerLineConfig lineConfig, BuildingConfig buildConfig) {
		InputStream file = null;
		try {
			// The scenario is looked up as a classpath resource first, and the path is opened as a
			// file only when no resource is found.
			file = RunGameUtil.class.getResourceAsStream(scenarioPath);
			if (file == null) {
				final File initialFile = new File(scenarioPath);
				file = new FileInputStream(initialFile);
			}
			final ScenarioImpl scenario = CastUtil.cast(ScenarioLoader.loadScenario(file, nodeConfig, lineConfig, buildConfig), ScenarioImpl.class);
			final SopraEventBus eventBus = new SopraEventBus();
			final GameConfig config = new GameConfig(noRounds, Optional.empty(), 200L);
			// The engine is built with the scenario and then handed back to it through initialize,
			// so the scenario must exist first.
			final GameEngine engine = new GameEngine(eventBus, config, scenario, sut);
			scenario.initialize(engine);
			return new GameContext(engine, eventBus, config, scenario);
		} catch (final ScenarioLoadingException e) {
			e.printStackTrace();
			throw new AssertionFailedError("Could not init game.");
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			throw new AssertionFailedError("Could not init game: File not found.");
		} finally {
			// The stream is closed on both success and failure. Loading has finished reading it by
			// then.
			if (file != null) {
				try {
					file.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Holds the engine, event bus, configuration and scenario of a game.
	 *
	 *
	 */
	public static class GameContext {

		private final GameEngine engine;
		private final SopraEventBus eventBus;
		private final Scenario scenario;
		private final GameConfig config;

		/**
		 * Constructor
		 * 
		 * @param engine
		 * @param eventBus
		 * @param config
		 * @param scenario
		 */
		public GameContext(GameEngine engine, SopraEventBus eventBus, GameConfig config, Scenario scenario) {
			this.engine = engine;
			this.eventBus = eventBus;
			this.scenario = scenario;
			this.config = config;
		}

		public GameEngine getEngine() {
			return engine;
		}

		public SopraEventBus getEventBus() {
			return eventBus;
		}

		public Scenario getScenario() {
			return scenario;
		}

		public GameConfig getConfig() {
			return config;
		}

	}

}
