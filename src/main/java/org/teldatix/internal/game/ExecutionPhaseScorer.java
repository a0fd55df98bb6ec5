package org.teldatix.internal.game;

import org.teldatix.api.Scenario;
import org.teldatix.api.command.AdjustConsumerCommand;
import org.teldatix.api.command.AdjustProducerCommand;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.BioGasFiredPowerPlant;
import org.teldatix.api.model.producer.HydroPowerPlant;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.SolarPowerPlant;
import org.teldatix.api.model.producer.WindPowerPlant;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.AdjustmentScoreEvent;
import org.teldatix.internal.event.engine.ConsumedEnergyLastRoundEvent;
import org.teldatix.internal.event.engine.ConsumedPenaltyEvent;
import org.teldatix.internal.event.engine.ConsumedScoreLastRoundEvent;
import org.teldatix.internal.event.engine.ConsumedUnitsScoreEvent;
import org.teldatix.internal.event.engine.OverallScoreEvent;
import org.teldatix.internal.event.engine.ProducedEnergyLastRoundEvent;
import org.teldatix.internal.event.engine.ProducedPenaltyEvent;
import org.teldatix.internal.event.engine.ProducedScoreLastRoundEvent;
import org.teldatix.internal.event.engine.ProducedUnitsScoreEvent;
import org.teldatix.internal.event.engine.RenewableEnergyRatioEvent;
import org.teldatix.internal.model.GraphImpl;

/**
 * The class responsible for calculating all scores during the Execution-Phase.
 *
 */
final class ExecutionPhaseScorer {
	/**
	 * buildPhaseScore is only set through reset.
	 */
	private double buildPhaseScore = 0;
	private double adjustmentScore = 0;
	private double consumedUnitsScore = 0;
	private double consumedPenalty = 0;
	private double producedUnitsScore = 0;
	private double producedPenalty = 0;
	
	private double renewableRatio = 0;
	private double consumedScoreLastRound;
	private double producedScoreLastRound;
	private int consumedEnergyLastRound;
	private int producedEnergyLastRound;
	
	private final GraphImpl graph;
	private final SopraEventBus eventBus;
	
	private final Scenario scenario;

	/**
	 * Constructs a new {@link ExecutionPhaseScorer}.
	 * 
	 * @param scenario The scenario to score.
	 * @param eventBus The eventBus to send the scores to.
	 */
	ExecutionPhaseScorer(final Scenario scenario, final SopraEventBus eventBus) {
		this.graph = (GraphImpl) scenario.getGraph();
		this.scenario = scenario;
		this.eventBus = eventBus;
	}

	/**
	 * Calculates the score for the current load.
	 */
	void update() {
		// Computed before the node loop because calculateConsumer weights consumed units by this
		// ratio; afterwards it would still hold the previous round's ratio.
		renewableRatio = this.calculateRenewableRatio(graph);
		// Per-round values start from 0 on every update, while the cumulative scores keep growing
		// across rounds.
		consumedScoreLastRound = 0;
		producedScoreLastRound = 0;
		consumedEnergyLastRound = 0;
		producedEnergyLastRound = 0;

		/*
		 * The produced and consumed scores are calculated over all producers
		 * and consumers of the graph.
		 */
		for (final EnergyNode n : graph) {
			// Not else-if: a node that is both Producer and Consumer is counted on both sides.
			if(n instanceof Producer) {
				calculateProducer((Producer) n);
			}
			if(n instanceof Consumer) {
				calculateConsumer((Consumer) n);
			}
		}
		
		// The overall score is posted first, before the component scores.
		eventBus.post(new OverallScoreEvent(this.getOverallScore()));
		
		eventBus.post(new ConsumedScoreLastRoundEvent(consumedScoreLastRound));
		eventBus.post(new ConsumedUnitsScoreEvent(consumedUnitsScore));
		
		eventBus.post(new ProducedScoreLastRoundEvent(producedScoreLastRound));
		eventBus.post(new ProducedUnitsScoreEvent(producedUnitsScore));

		eventBus.post(new RenewableEnergyRatioEvent(renewableRatio));
		eventBus.post(new AdjustmentScoreEvent(adjustmentScore));
		eventBus.post(new ConsumedPenaltyEvent(consumedPenalty));
		eventBus.post(new ProducedPenaltyEvent(producedPenalty));
		
		eventBus.post(new ConsumedEnergyLastRoundEvent(consumedEnergyLastRound));
		eventBus.post(new ProducedEnergyLastRoundEvent(producedEnergyLastRound));
	}

	/**
	 * Adds the consumed energy, score and penalty of a consumer.
	 * 
	 * @param node The consumer to score.
	 */
	private void calculateConsumer(Consumer node) {
		consumedEnergyLastRound += node.getEnergyLevel();
		final double costPerUnit = scenario.getEnergyNodeConfig().getCostPerUnit(node.getType());
		this.consumedScoreLastRound += node.getEnergyLevel() * costPerUnit;
		// Weighted by the renewable ratio: 10 units at cost 2 with ratio 0.5 add 10.
		this.consumedUnitsScore += node.getEnergyLevel() * costPerUnit * renewableRatio;
		// Only shortfalls are penalised: required 50, level 40, penalty cost 3 adds 30. A surplus
		// adds nothing.
		if(node.getEnergyLevel() < node.getRequiredPower()) {
			final double penaltyCost = scenario.getEnergyNodeConfig().getPenaltyCost(node.getType());
			consumedPenalty += (node.getRequiredPower() - node.getEnergyLevel()) * penaltyCost;
		}
	}

	/**
	 * Adds the produced energy, score and penalty of a producer.
	 * 
	 * @param node The producer to score.
	 */
	private void calculateProducer(Producer node) {
		producedEnergyLastRound += node.getEnergyLevel();
		final double costPerUnit = scenario.getEnergyNodeConfig().getCostPerUnit(node.getType());
		this.producedScoreLastRound += node.getEnergyLevel() * costPerUnit;
		// Unlike consumed units, produced units are not weighted by the renewable ratio.
		this.producedUnitsScore += node.getEnergyLevel() * costPerUnit;
		// Penalised when delivery falls below the provided power, e.g. provided 80, level 70,
		// penalty cost 2 adds 20.
		if(node.getEnergyLevel() < node.getProvidedPower()) {
			final double penaltyCost = scenario.getEnergyNodeConfig().getPenaltyCost(node.getType());
			producedPenalty += (node.getProvidedPower() - node.getEnergyLevel()) * penaltyCost;
		}
	}

	/**
	 * Adds the cost for an executed adjustment command to the score.
	 * 
	 * @param cmd The {@link AdjustConsumerCommand} to score.
	 */
	void scoreExecuted(final AdjustConsumerCommand cmd) {
		// The cost is looked up by target type and added once per executed command.
		this.adjustmentScore += this.scenario.getEnergyNodeConfig().getAdjustmentCost(cmd.getTarget().getType());
	}

	/**
	 * Adds the cost for an executed adjustment command to the score.
	 * 
	 * @param cmd The {@link AdjustProducerCommand} to score.
	 */
	void scoreExecuted(final AdjustProducerCommand cmd) {
		this.adjustmentScore += this.scenario.getEnergyNodeConfig().getAdjustmentCost(cmd.getTarget().getType());
	}

	/**
	 * @return The overall-score of the Execution-Phase.
	 */
	public double getOverallScore() {
		// All parts are added with the sign the config values carry. The build-phase score from
		// reset is included in every total.
		return buildPhaseScore + adjustmentScore + consumedUnitsScore + consumedPenalty + producedUnitsScore + producedPenalty;
	}
	
	/**
	 * Calculates the ratio of Renewable Energy in the current state of the graph.
	 * 
	 * @param graph The graph to calculate the ratio of Renewable Energy in.
	 * @return The ratio of Renewable Energy.
	 */
	private double calculateRenewableRatio(final GraphImpl graph) {
		int sumRenewable = 0;
		int sumTotal = 0;

		// Count each producers energy.
		for (EnergyNode n : graph) {
			if (n instanceof Producer) {
				// Only producer levels count; consumer levels never enter the ratio.
				sumTotal += n.getEnergyLevel();

				// Only these four producer types count as renewable; any other producer adds to
				// the total only.
				if (n instanceof HydroPowerPlant || n instanceof SolarPowerPlant || n instanceof WindPowerPlant
					|| n instanceof BioGasFiredPowerPlant) {
					sumRenewable += n.getEnergyLevel();
				}
			}
		}
		// sumTotal is 0 when no producer delivers energy, and computeRatio receives that case
		// unchanged.
		return EngineUtils.computeRatio(sumRenewable, sumTotal);
	}

	/**
	 * Resets the scores and sets the score of the Build-Phase.
	 * 
	 * @param buildPhaseScore The score of the Build-Phase.
	 */
	public void reset(final double buildPhaseScore) {
		// The execution-phase totals start from the build-phase score, which getOverallScore adds
		// to every later total.
		this.buildPhaseScore = buildPhaseScore;
		producedUnitsScore = 0;
		adjustmentScore = 0;
		this.consumedUnitsScore = 0;
		consumedPenalty = 0;
		producedPenalty = 0;
		
		this.renewableRatio = 0;
		this.consumedScoreLastRound = 0;
		this.producedScoreLastRound = 0;
	}

}
