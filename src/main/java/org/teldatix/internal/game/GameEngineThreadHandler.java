package org.teldatix.internal.game;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.reflections.Reflections;
import org.teldatix.api.Game;
import org.teldatix.api.util.scenarioloader.ScenarioLoader;
import org.teldatix.api.util.scenarioloader.ScenarioLoadingException;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.GameExceptionEvent;
import org.teldatix.internal.event.engine.GameFinishedEvent;
import org.teldatix.internal.exercises.ExerciseTestUtil;
import org.teldatix.internal.game.config.GameConfig;
import org.teldatix.internal.gui.view.MainWindowProvider;
import org.teldatix.internal.model.ScenarioImpl;

/**
 * Game engine implementation. The game engine accounts for advancing build and execution phases as well
 * as calling user defined implementations.
 *
 * The game engine is mainly based on events. All events raised using the event bus are always raised within the thread that
 * the game engine is running.
 *
 */
public class GameEngineThreadHandler extends Thread {

	private final GameConfig config;
	private final ScenarioImpl scenario;
	private final SopraEventBus eventBus;
	/**
	 * These fields are written by cancel() from another thread and read by run(), so they are
	 * volatile.
	 */
	private volatile Future<Void> roundRun;
	private volatile boolean cancel;

	/**
	 * Creates a new game engine thread. The game is started by executing its {@link #run()} method.
	 *
	 * @param eventBus  Application event bus.
	 * @param config    Game configuration.
	 * @param scenario  The scenario to use.
	 */
	public GameEngineThreadHandler(SopraEventBus eventBus, GameConfig config, ScenarioImpl scenario, MainWindowProvider mainWindowProvider, boolean reload) {

		this.eventBus = eventBus;
		this.config = config;


		// On reload, the passed scenario is replaced by a freshly loaded one, which is also handed
		// to the main window. A loading failure becomes an IllegalStateException carrying only the
		// message.
		if (reload) {
			try {
				this.scenario = (ScenarioImpl) ScenarioLoader.reload();
				mainWindowProvider.setScenario(this.scenario);
			} catch (ScenarioLoadingException e) {
				throw new IllegalStateException(e.getMessage());
			}
		} else {
			this.scenario = scenario;
		}

	}

	@Override
	public void run() {
		// With a single worker thread, the build phase and the rounds run strictly one after
		// another. All engine events are posted from that thread.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		Game game = loadGameFromClassPath();

		if (game == null) {
			executorService.shutdownNow();
			return;
		}
		GameEngine engine = new GameEngine(this.eventBus, this.config, this.scenario, game);

		Future<Void> buildPhase = executorService.submit(() -> {
			engine.buildPhase();
			return null;
		});
		try {
			if (this.config.getBuildPhaseTimeOut().isPresent()) {
				// The timeout is in seconds. Any failure or timeout posts an exception event and
				// ends the game before round 0.
				buildPhase.get(this.config.getBuildPhaseTimeOut().get(), TimeUnit.SECONDS);
			} else {
				buildPhase.get();
			}

		} catch (InterruptedException | ExecutionException | TimeoutException e) {
			executorService.shutdownNow();
			this.eventBus.post(new GameExceptionEvent(e));
			e.printStackTrace();
			return;
		}
		// The cancel flag is checked only before each round starts.
		for (int round = 0; round < this.config.getTotalNumberOfRounds() && !this.cancel; round++) {

			// variable needed for lambda
			int tmpRound = round;

			this.roundRun = executorService.submit(() -> {
				// fix start time
				long start = System.currentTimeMillis();
				engine.executionPhase(tmpRound);

				// sleep time corresponds to time left after computation

				long remainingRoundTime = this.config.getRoundTime() - (System.currentTimeMillis() - start);
				if (remainingRoundTime < 100) {
					// sanity check, just in case
					throw new GameTimeOutException();
				} else {
					Thread.sleep(remainingRoundTime);
				}
				return null;
			});
			try {
				if (this.config.getRoundTimeOut().isPresent()) {
					// This timeout is in seconds and covers the sleep as well as the computation.
					this.roundRun.get(this.config.getRoundTimeOut().get(), TimeUnit.SECONDS);
				} else {
					this.roundRun.get();
				}

			} catch (CancellationException e) {
				// round has been cancelled, still report the score reached so far (the last round reports it itself)
				if (round < this.config.getTotalNumberOfRounds() - 1) {
					this.eventBus.post(new GameFinishedEvent(this.scenario.getStatistics().getOverallScore()));
				}
				executorService.shutdownNow();
				return;
			}

			catch (InterruptedException | ExecutionException | TimeoutException e) {
				// Also interrupts the round task, e.g. one still running after its timeout.
				executorService.shutdownNow();
				this.eventBus.post(new GameExceptionEvent(e));
				e.printStackTrace();
				return;
			}

		}
		executorService.shutdownNow();
	}

	private Game loadGameFromClassPath() {
		// Exactly one Game implementation must exist in this package, and it may only have a
		// parameterless constructor. Otherwise an event is posted, null is returned, and run()
		// ends without building an engine.
		Reflections reflections = new Reflections("solutions.exercise6");
		@SuppressWarnings("unchecked")
		Set<Class<? extends Game>> modules = reflections.getSubTypesOf(Game.class);
		if (modules.size() == 0) {
			this.eventBus.post(new GameExceptionEvent(
					new GameOverException("No class implementing interface \"Game\" was found in package "
							+ "\"solutions.exercise6\".")));
			return null;
		}

		else if (modules.size() > 1) {
			this.eventBus.post(new GameExceptionEvent(
					new GameOverException("Multiple classes were found implementing interface \"Game\" in package "
							+ "\"solutions.exercise6\".")));
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Game> clazz = modules.iterator().next();

		if (!ExerciseTestUtil.hasOnlyParameterlessConstructor(clazz)) {
			this.eventBus.post(new GameExceptionEvent(
					new GameOverException("Only parameterless constructor allowed for implementation of interface "
							+ "\"Game\" in package \"solutions.exercise6\".")));
			return null;
		} else {
			try {
				return clazz.newInstance();
			} catch (InstantiationException | IllegalAccessException e1) {
				this.eventBus.post(
						new GameExceptionEvent(new GameOverException("Could not instantiate " + clazz.getName() + ".")));
				e1.printStackTrace();
				return null;

			}
		}

	}

	/**
	 * Interrupting the round also ends a round that is only sleeping out its remaining time.
	 */
	public void cancel() {
		this.cancel = true;
		if (this.roundRun != null && !this.roundRun.isDone()) {
			this.roundRun.cancel(true);
		}
	}

}
