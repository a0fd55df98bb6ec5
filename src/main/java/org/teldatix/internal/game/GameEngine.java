package org.teldatix.internal.game;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.teldatix.api.Game;
import org.teldatix.api.Statistics;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.model.Controllable;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.ConsumersLoadEvent;
import org.teldatix.internal.event.engine.GameFinishedEvent;
import org.teldatix.internal.event.engine.LineUpgradeEvent;
import org.teldatix.internal.event.engine.NodeUpgradeEvent;
import org.teldatix.internal.event.engine.PowerGridLoadEvent;
import org.teldatix.internal.event.engine.ProducersLoadEvent;
import org.teldatix.internal.event.engine.RoundEvent;
import org.teldatix.internal.game.command.AdjustConsumerCommandImpl;
import org.teldatix.internal.game.command.AdjustProducerCommandImpl;
import org.teldatix.internal.game.command.BuildPowerPlantCommandImpl;
import org.teldatix.internal.game.command.UpgradeLineCommandImpl;
import org.teldatix.internal.game.config.GameConfig;
import org.teldatix.internal.model.EnergyNodeImpl;
import org.teldatix.internal.model.GraphImpl;
import org.teldatix.internal.model.PowerLineImpl;
import org.teldatix.internal.model.ScenarioImpl;
import org.teldatix.internal.model.StatisticsImpl;
import org.teldatix.internal.model.TransformerStationImpl;
import org.teldatix.internal.model.producer.ProducerImpl;
import org.teldatix.internal.util.CastUtil;

/**
 * Game engine implementation.
 * <p>
 * All events raised using the event bus are always raised within the thread that
 * the game engine is running.
 *
 */
public class GameEngine {

	private final GameConfig config;
	private final ScenarioImpl scenario;
	private final SopraEventBus eventBus;
	private final BuildPhaseScorer buildPhaseScorer;
	private final Logger logger = LogManager.getLogger();
	private  final StatisticsImpl statistics;

	private final EnergyLevelUpdater energyUpdater;
	private final EnvironmentUpdater envUpdater;
	private final ExecutionPhaseScorer scorer;
	private final Game game;
	private final AdjustmentCommandManager adjustmentCommandManager;

	/**
	 * whether execution phase is active.
	 */
	private boolean inExecutionPhase;
	/**
	 * whether build phase is active.
	 */
	private boolean inBuildPhase;
	/**
	 * whether currently in first round of execution phase.
	 */
	private boolean inFirstRound;

	/**
	 * Creates a new game engine. The game engine is activated by executing its {@link #buildPhase()}
	 * and {@link #executionPhase(int)} methods.
	 *
	 * @param eventBus  Application event bus.
	 * @param config    Game configuration.
	 * @param scenario  The scenario to use.
	 * @param game      implementation of game control.
	 */
	public GameEngine(SopraEventBus eventBus, GameConfig config, ScenarioImpl scenario, Game game) {
		this.eventBus = eventBus;
		this.config = config;
		this.scenario = scenario;
		// The scenario is initialised with this engine before the scorers and updaters below are
		// built from its graph. Keep this call ahead of them.
		this.scenario.initialize(this);
		this.buildPhaseScorer = new BuildPhaseScorer(scenario, eventBus);
		this.statistics = new StatisticsImpl(eventBus);

		this.energyUpdater = new EnergyLevelUpdater(scenario.getGraph(), eventBus);
		this.envUpdater = new EnvironmentUpdater(scenario, eventBus);
		this.scorer = new ExecutionPhaseScorer( scenario, eventBus);
		this.adjustmentCommandManager = new AdjustmentCommandManager(this);
		this.game = game;
	}

	/**
	 * Carries out the build phase as controlled by the {@link Game} or by user defined code.
	 * This includes scoring and executing build commands.
	 */
	public void buildPhase() {
		// While this flag is set, fireExecutedCommand scores and announces build commands.
		// Commands executed outside this window are ignored by the build scorer.
		this.inBuildPhase = true;
		this.buildPhaseScorer.reset();
		if (game != null) {
			logger.debug("Execute API code for build phase.");
			this.game.buildPhase(scenario);
		}
		logger.debug("Execute build commands.");
		// This runs after the user build code, so upgraded line capacities are included in the
		// station limits.
		updateTransformerStationsMaxEnergyLevels(scenario.getGraph());
		this.inBuildPhase = false;
	}

	/**
	 * Updates the maximum energy level of all {@link TransformerStationImpl} that are part of a {@link GraphImpl}.
	 *
	 * @param graph  Graph to be searched for transformer stations.
	 */
	private void updateTransformerStationsMaxEnergyLevels(GraphImpl graph) {
		graph.getNodes().forEach(n ->
				CastUtil.runIfIsInstance(n, TransformerStationImpl.class, s -> updateTransformerStation(s, graph)));
	}

	/**
	 * Updates the maximum energy level of the transformer station using the provided graph.
	 * @param station  Transformer station to be updated.
	 * @param graph    Graph to check.
	 */
	void updateTransformerStation(TransformerStationImpl station, GraphImpl graph) {
		// The station limit is the sum of the capacities of all lines touching it. For lines of
		// 100 and 250 it is 350, and with no lines it is 0. A line with both ends at the station
		// is counted once.
		int maxEnergyLevel = graph.getEdges().stream()
				.filter(e -> e.getStart().equals(station) || e.getEnd().equals(station)).mapToInt(e -> e.getCapacity())
				.sum();
		station.setMaximumEnergyLevel(maxEnergyLevel);
	}

	/**
	 * Carries out a round of the execution phase as controlled by the {@link Game} or by user defined code.
	 * This includes stepping up the environment, updating energy flows on power lines, scoring as well as the production
	 * and consumption of energy.
	 *
	 * @param round  Round to be carried out, first round has number {@code 0}.
	 */
	public void executionPhase(int round) {
		// Round 0 enables adjustment commands, scales producer output once, and starts the
		// execution scorer from the total build-phase cost.
		if (round == 0) {
			this.inExecutionPhase = true;
			updateMaxEnergyLevels();
			this.scorer.reset(
					buildPhaseScorer.getOverallPowerLineUpgradeCost() + buildPhaseScorer.getOverallPowerPlantBuildCost());
		}

		// This check runs at round 10, the eleventh round. If all three statistics are exactly
		// zero, the round is aborted before its environment update. The exception leaves through
		// the round task.
		if (round == 10) {
			if (this.scenario.getStatistics().getAdjustmentScore() == 0.0
					&& this.scenario.getStatistics().getBuildPlantCost() == 0.0
					&& this.scenario.getStatistics().getUpgradeLineCost() == 0.0) {
				// Implementations that do not execute anything are marked as failed.
				throw new GameOverException(
						"No activity whatsoever detected. Implementation does not execute any useful commands.");
			}
		}

		// This is set before the user code runs, so isInFirstRound() is true throughout round 0.
		this.inFirstRound = round == 0;

		// The order within a round is: round event, environment, user code, queued adjustment
		// commands, flows, score. Commands issued by the user code therefore take effect in the
		// same round.
		this.eventBus.post(new RoundEvent(round));
		this.logger.debug("Updating environment.");
		updateEnvironment(this.envUpdater, round);

		this.logger.debug("Execute API code for round " + round);
		if (this.game != null) {
			this.game.executionPhase(this.scenario, round);
		}

		this.logger.debug("Executing commands.");
		this.adjustmentCommandManager.executeCommands();

		this.logger.debug("Updating energy levels of nodes.");
		updateEnergyLevels(this.energyUpdater);
		this.logger.debug("Updating score.");
		this.scorer.update();
		// After the last round, adjustment commands are no longer accepted and the final score is
		// posted once.
		if (round == this.config.getTotalNumberOfRounds() - 1) {
			this.inExecutionPhase = false;
			double score = this.scorer.getOverallScore();
			this.eventBus.post(new GameFinishedEvent(score));
		}
	}

	/**
	 * Sets the maximum energy level of all {@link ProducerImpl}s in the current scenario.
	 */
	private void updateMaxEnergyLevels() {
		// This is called only in round 0, so each producer is scaled exactly once. The cast to int
		// truncates: 100 * 1.5 gives 150, and 100 * 0.33 gives 33.
		for (PlantLocation loc : this.scenario.getPlantLocations()) {
			if (loc.getProducer().isPresent()) {
				ProducerImpl prod = (ProducerImpl) loc.getProducer().get();
				prod.setMaxEnergyLevel((int) (prod.getMaximumEnergyLevel() * loc.getLocationMultiplicator()));
				// Non-controllable producers always provide their full scaled maximum.
				if (!(prod instanceof Controllable)) {
					prod.setProvidedEnergyLevel(prod.getMaximumEnergyLevel());
				}
			}
		}
	}

	private void updateEnvironment(EnvironmentUpdater envUpdater, int round) {
		envUpdater.update(round);
	}

	/**
	 * Updates the energy flows on all {@link PowerLineImpl}s of the graph and posts the resulting load events
	 * for the power grid, consumers and producers.
	 *
	 * @param energyUpdater  Engine to be used.
	 */
	private void updateEnergyLevels(EnergyLevelUpdater energyUpdater) {
		energyUpdater.updateFlows();
		

		
		// POWERGRIDLOAD EVENT
		int maxAmountLine = 0;
		int actualAmountLine = 0;
		for (PowerLine l : this.scenario.getGraph().getEdges()) {
			PowerLineImpl line = CastUtil.cast(l, PowerLineImpl.class);
			maxAmountLine += line.getCapacity();
			actualAmountLine += line.getFlow();
		}
		double powerGridLoad = EngineUtils.computeRatio(actualAmountLine, maxAmountLine);
		this.eventBus.post(new PowerGridLoadEvent(powerGridLoad));
		
		
		// ConsumersLoadEvent + ProducersLoadEvent
		
		int maxAmountConsumer = 0;
		int actualAmountConsumer = 0;
		int maxAmountProducer = 0;
		int actualAmountProducer = 0;
		// The two checks are independent, so a node that is both Consumer and Producer counts
		// toward both ratios.
		for (EnergyNode n : this.scenario.getGraph()) {
			if (n instanceof Consumer) {
				Consumer c = (Consumer) n;
				maxAmountConsumer += c.getRequiredPower();
				actualAmountConsumer += c.getEnergyLevel();
			}
			if (n instanceof Producer) {
				Producer p = (Producer) n;
				maxAmountProducer += p.getProvidedPower();
				actualAmountProducer += p.getEnergyLevel();
			}
		}
		
		double ratioConsumer = EngineUtils.computeRatio(actualAmountConsumer, maxAmountConsumer);
		double ratioProducer = EngineUtils.computeRatio(actualAmountProducer, maxAmountProducer);

		this.eventBus.post(new ConsumersLoadEvent(ratioConsumer));
		this.eventBus.post(new ProducersLoadEvent(ratioProducer));

		
		
		
	}

	/**
	 * Returns whether the game engine is currently running a build phase.
	 * @return {@code true} iff the game engine is currently running a build phase.
	 */
	public boolean isInBuildPhase() {
		return this.inBuildPhase;
	}

	/**
	 * Returns whether the game engine is currently running an execution phase.
	 * @return {@code true} iff the game engine is currently running an execution phase.
	 */
	public boolean isInExecutionPhase() {
		return this.inExecutionPhase;
	}

	/**
	 * Returns whether the game engine is currently running the first round of an execution phase.
	 * @return {@code true} iff the game engine is currently running the first round of an execution phase.
	 */
	public boolean isInFirstRound() {
		return this.inFirstRound;
	}

	/**
	 * Triggered once a command to upgrade a {@link PowerLineImpl} has been executed.
	 * @param cmd  The executed command.
	 */
	public void fireExecutedCommand(UpgradeLineCommandImpl cmd) {
		// Outside the build phase an executed upgrade is neither scored nor announced.
		if (this.inBuildPhase) {
			this.buildPhaseScorer.handleExecutedCommand(cmd);
			this.eventBus.post(new LineUpgradeEvent((PowerLineImpl) cmd.getTarget()));
		}
	}

	/**
	 * Triggered once a command to build a power plant has been executed.
	 * @param cmd  The executed command.
	 */
	public void fireExecutedCommand(BuildPowerPlantCommandImpl cmd) {
		if (this.inBuildPhase) {
			this.buildPhaseScorer.handleExecutedCommand(cmd);
			// This relies on the executed command having placed a producer at the target location.
			this.eventBus.post(new NodeUpgradeEvent((EnergyNodeImpl) cmd.getTarget().getProducer().get()));
		}
	}

	/**
	 * Adds an {@link AdjustConsumerCommandImpl} to the engine's command manager.
	 * @param cmd  Command to be added.
	 * @throws CannotAssignCommandException in case the command is invalid (see {@link AdjustmentCommandManager#add(AdjustConsumerCommandImpl)}).
	 */
	public void assignAdjustmentCommand(AdjustConsumerCommandImpl cmd) throws CannotAssignCommandException {
		// Outside the execution phase the command is dropped silently. It is scored only after add
		// succeeds, so a rejected command is never scored.
		if (this.inExecutionPhase) {
			this.adjustmentCommandManager.add(cmd);
			this.scorer.scoreExecuted(cmd);
		}

	}

	/**
	 * Adds an {@link AdjustProducerCommandImpl} to the engine's command manager.
	 * @param cmd  Command to be added.
	 * @throws CannotAssignCommandException in case the command is invalid (see {@link AdjustmentCommandManager#add(AdjustProducerCommandImpl)}).
	 */
	public void assignAdjustmentCommand(AdjustProducerCommandImpl cmd) throws CannotAssignCommandException {
		if (this.inExecutionPhase) {
			this.adjustmentCommandManager.add(cmd);
			this.scorer.scoreExecuted(cmd);
		}
	}

	/**
	 * Returns statistics for the current game state.
	 * @return Statistics for the current game state.
	 */
	public Statistics getStatistics() {
		return this.statistics;
	}

}
