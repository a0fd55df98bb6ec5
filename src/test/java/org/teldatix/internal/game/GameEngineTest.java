/*
 * Drives the game engine through RunGameUtil, always calling buildPhase before the executionPhase
 * rounds, in order. The tests cover a full game with the exercise 6 game, the build and adjust
 * command rules, and the stop of a game without commands. They also check energy levels against
 * the expected maximum flow on a four-node scenario written to a temporary file. The remaining
 * tests cover a scorer reset at round zero and the threads left by GameEngineThreadHandler. A null
 * game plays without issuing any commands.
 */
package org.teldatix.internal.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.Test;
import org.teldatix.api.Game;
import org.teldatix.api.Scenario;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.command.CannotExecuteCommandException;
import org.teldatix.api.command.Command;
import org.teldatix.api.command.CommandFactory;
import org.teldatix.api.command.UpgradeLineCommand;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.GameFinishedEvent;
import org.teldatix.internal.exercises.RunGameUtil;
import org.teldatix.internal.exercises.RunGameUtil.GameContext;
import org.teldatix.internal.game.config.GameConfig;
import org.teldatix.internal.model.ScenarioImpl;

import com.google.common.eventbus.Subscribe;

public class GameEngineTest {

	/**
	 * assertNoWorkerLeft prefixes this path with src/main/resources to open the same scenario from
	 * disk.
	 */
	private static final String LUMMERLAND = "/scenario/lummerland.xml";

	@Test
	public void playsLummerlandToTheEnd() {
		GameContext ctx = RunGameUtil.initGame(LUMMERLAND, 48, new solutions.exercise6.ScenarioImpl());
		List<GameFinishedEvent> finished = new ArrayList<>();
		// Registered before the phases run, so the single GameFinishedEvent reaches this Guava
		// subscriber.
		ctx.getEventBus().register(new Object() {
			@Subscribe
			public void onFinished(GameFinishedEvent e) {
				finished.add(e);
			}
		});
		ctx.getEngine().buildPhase();
		// The test expects a negative recorded build cost once the exercise 6 game has built its
		// plants.
		assertTrue(ctx.getScenario().getStatistics().getBuildPlantCost() < 0);
		for (int round = 0; round < 48; round++) {
			ctx.getEngine().executionPhase(round);
		}
		assertEquals(1, finished.size());
		// A delta of 0.0 makes assertNotEquals compare exactly, so only a score of exactly 0.0
		// fails.
		assertNotEquals(0.0, finished.get(0).getScore(), 0.0);
		// The event must carry the same score as the statistics, to within 1e-9.
		assertEquals(finished.get(0).getScore(), ctx.getScenario().getStatistics().getOverallScore(), 1e-9);
	}

	@Test
	public void commandsFollowThePhaseAndTargetRules() {
		List<String> broken = new ArrayList<>();
		Game game = new Game() {
			// Set in buildPhase to the location built on, so that executionPhase can adjust the
			// producer standing there.
			private PlantLocation free;

			@Override
			public void buildPhase(Scenario scenario) {
				CommandFactory factory = scenario.getCommandFactory();
				free = scenario.getPlantLocations().stream().filter(l -> !l.isBuilt()
						&& l.getPlayfieldElement().getElementType().name().equals("GRASSLAND")).findFirst().get();
				PlantLocation built = scenario.getPlantLocations().stream().filter(PlantLocation::isBuilt).findFirst().get();
				// Order matters: the refusals on free come before the build that succeeds, and the
				// next attempt on free must fail because it is built by then.
				expectFailure("hydro on grassland", factory.createBuildPowerPlantCommand(free, ProducerType.HYDRO_POWER_PLANT));
				expectFailure("on a built location", factory.createBuildPowerPlantCommand(built, ProducerType.GASFIRED_POWER_PLANT));
				expectSuccess("gas on grassland", factory.createBuildPowerPlantCommand(free, ProducerType.GASFIRED_POWER_PLANT));
				expectFailure("twice on one location", factory.createBuildPowerPlantCommand(free, ProducerType.GASFIRED_POWER_PLANT));
				PowerLine high = line(scenario, PowerLineType.HIGH_VOLTAGE);
				expectFailure("downgrade", factory.createUpgradeLineCommand(high, PowerLineType.LOW_VOLTAGE));
				PowerLine low = line(scenario, PowerLineType.LOW_VOLTAGE);
				int capacity = low.getCapacity();
				// Kept so that the same command can be executed a second time, when it must be
				// refused.
				UpgradeLineCommand upgrade = factory.createUpgradeLineCommand(low, PowerLineType.MEDIUM_VOLTAGE);
				expectSuccess("upgrade", upgrade);
				// An upgrade must change the line's type and give it a strictly larger capacity.
				if (low.getType() != PowerLineType.MEDIUM_VOLTAGE || low.getCapacity() <= capacity) {
					broken.add("upgrade did not change the line");
				}
				expectFailure("the same upgrade twice", upgrade);
				// The producer is the gas plant just built on free, and an adjustment must be
				// refused in the build phase.
				expectFailure("adjust in the build phase", factory.createAdjustProducerCommand(producer(), 1));
			}

			@Override
			public void executionPhase(Scenario scenario, int round) {
				CommandFactory factory = scenario.getCommandFactory();
				if (round == 0) {
					// free is built by now, so another unbuilt location is chosen.
					PlantLocation other = scenario.getPlantLocations().stream().filter(l -> !l.isBuilt()).findFirst().get();
					expectFailure("build in the execution phase",
							factory.createBuildPowerPlantCommand(other, ProducerType.GASFIRED_POWER_PLANT));
					Command adjust = factory.createAdjustProducerCommand(producer(), 1);
					expectSuccess("adjust", adjust);
					// The adjustment assigned just above is still running, so a second one on the
					// same producer is refused.
					expectFailure("adjust while adjusting", factory.createAdjustProducerCommand(producer(), 1));
					expectFailure("adjust beyond the maximum",
							factory.createAdjustProducerCommand(producer(), producer().getMaximumEnergyLevel() + 1));
				}
			}

			private ControllableProducer producer() {
				return (ControllableProducer) free.getProducer().get();
			}

			private void expectSuccess(String what, Command command) {
				if (!run(command)) {
					broken.add(what + " was refused");
				}
			}

			private void expectFailure(String what, Command command) {
				if (run(command)) {
					broken.add(what + " was accepted");
				}
			}

			// Adjustment commands are assigned, while upgrade and build commands are executed;
			// either checked exception counts as a refusal.
			private boolean run(Command command) {
				try {
					if (command instanceof org.teldatix.api.command.AdjustmentCommand) {
						((org.teldatix.api.command.AdjustmentCommand) command).assign();
					} else if (command instanceof UpgradeLineCommand) {
						((UpgradeLineCommand) command).execute();
					} else {
						((org.teldatix.api.command.BuildPowerPlantCommand) command).execute();
					}
					return true;
				} catch (CannotExecuteCommandException | CannotAssignCommandException e) {
					return false;
				}
			}
		};
		// Two rounds are configured, of which only round 0 is played here.
		GameContext ctx = RunGameUtil.initGame(LUMMERLAND, 2, game);
		ctx.getEngine().buildPhase();
		ctx.getEngine().executionPhase(0);
		// Comparing with an empty list shows every broken rule in the assertion message.
		assertEquals(new ArrayList<String>(), broken);
	}

	@Test
	public void stopsAGameWithoutActivityInRoundTen() {
		// With no game, no commands are issued: rounds 0 to 9 must pass and round 10 must throw
		// GameOverException.
		GameContext ctx = RunGameUtil.initGame(LUMMERLAND, 48, null);
		ctx.getEngine().buildPhase();
		for (int round = 0; round < 10; round++) {
			ctx.getEngine().executionPhase(round);
		}
		try {
			ctx.getEngine().executionPhase(10);
			fail("no GameOverException");
		} catch (GameOverException e) {
			assertTrue(e.getMessage().contains("No activity"));
		}
	}

	@Test
	public void energyLevelsFollowTheMaximumFlow() throws Exception {
		// wind -> station -> town over a low voltage line; a second town behind a transformer station
		String xml = "<scenario><playfield><elements>"
				+ "<element type=\"sea\" xpos=\"0\" ypos=\"0\"/><element type=\"grassland\" xpos=\"1\" ypos=\"0\"/>"
				+ "<element type=\"grassland\" xpos=\"2\" ypos=\"0\"/><element type=\"grassland\" xpos=\"3\" ypos=\"0\"/>"
				+ "</elements></playfield><graph><nodes>"
				+ "<node id=\"1\" type=\"windPowerPlant\" xpos=\"0\" ypos=\"0\"/>"
				+ "<node id=\"2\" type=\"transformerStation\" xpos=\"1\" ypos=\"0\"/>"
				+ "<node id=\"3\" type=\"city\" name=\"Near\" xpos=\"2\" ypos=\"0\"/>"
				+ "<node id=\"4\" type=\"city\" name=\"Far\" xpos=\"3\" ypos=\"0\"/>"
				+ "</nodes><edges>"
				+ "<edge type=\"highvoltage\"><first reference=\"1\"/><second reference=\"2\"/></edge>"
				+ "<edge type=\"lowvoltage\"><first reference=\"2\"/><second reference=\"3\"/></edge>"
				+ "<edge type=\"lowvoltage\"><first reference=\"3\"/><second reference=\"4\"/></edge>"
				+ "</edges></graph></scenario>";
		File file = File.createTempFile("small", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), xml);
		// a game without commands is stopped in round 10, so ten rounds are played
		GameContext ctx = RunGameUtil.initGame(file.getAbsolutePath(), 10, null);
		ctx.getEngine().buildPhase();
		for (int round = 0; round < 10; round++) {
			ctx.getEngine().executionPhase(round);
			// The wind plant is the only producer in this scenario, so the loop ends with it.
			Producer wind = null;
			int consumed = 0;
			int required = 0;
			for (EnergyNode node : ctx.getScenario().getGraph().getNodes()) {
				if (node instanceof Producer) {
					wind = (Producer) node;
				} else if (node instanceof Consumer) {
					consumed += node.getEnergyLevel();
					required += ((Consumer) node).getRequiredPower();
					// No town may get more energy than it requires.
					assertTrue(node.getEnergyLevel() <= ((Consumer) node).getRequiredPower());
				}
			}
			int lowCapacity = line(ctx.getScenario(), PowerLineType.LOW_VOLTAGE).getCapacity();
			// All energy for either town passes the low voltage line from the station to Near, so
			// the flow is capped by it: a wind output of 30, a line capacity of 20 and a demand of
			// 35 give 20.
			int expected = Math.min(wind.getProvidedPower(), Math.min(lowCapacity, required));
			assertEquals("round " + round, expected, consumed);
			// The wind plant's level must equal the energy consumed, so none is lost on the way.
			assertEquals("round " + round, expected, wind.getEnergyLevel());
		}
	}

	@Test
	public void restartAtRoundZeroDropsEarlierPenalties() {
		GameContext ctx = RunGameUtil.initGame(LUMMERLAND, 48, null);
		ctx.getEngine().buildPhase();
		ctx.getEngine().executionPhase(0);
		// A reset to round 0 followed by the same update must give the same overall score as the
		// first update, so nothing from before the reset is carried over.
		ExecutionPhaseScorer scorer = new ExecutionPhaseScorer(ctx.getScenario(), ctx.getEventBus());
		scorer.update();
		double firstStart = scorer.getOverallScore();
		scorer.reset(0);
		scorer.update();
		assertEquals(firstStart, scorer.getOverallScore(), 1e-9);
	}

	@Test
	public void finishedGameLeavesNoWorkerThread() throws Exception {
		// With no timeout, the game runs to its end.
		assertNoWorkerLeft(new GameConfig(2, Optional.empty(), 200L));
	}

	@Test
	public void timedOutRoundStopsItsTask() throws Exception {
		// round 0 sleeps out 10 s, the timeout ends the game after 1 s
		assertNoWorkerLeft(new GameConfig(2, Optional.of(1L), 10000L));
	}

	/**
	 * Threads that exist before the game are ignored; every new non-daemon thread must end within
	 * 2 seconds of the game's end.
	 */
	private static void assertNoWorkerLeft(GameConfig config) throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ScenarioImpl scenario = (ScenarioImpl) ScenarioLoader.loadScenario(new File("src/main/resources" + LUMMERLAND));
		// run is called on the test thread, so it returns only when the game is over.
		new GameEngineThreadHandler(new SopraEventBus(), config, scenario, null, false).run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Daemon threads are skipped because they don't keep the JVM alive.
			if (!before.contains(t) && !t.isDaemon()) {
				t.join(2000);
				assertFalse(t.getName(), t.isAlive());
			}
		}
	}

	private static PowerLine line(Scenario scenario, PowerLineType type) {
		// Takes the first line of the given type and throws NoSuchElementException when there is
		// none.
		return scenario.getGraph().getEdges().stream().filter(l -> l.getType() == type).findFirst().get();
	}
}
