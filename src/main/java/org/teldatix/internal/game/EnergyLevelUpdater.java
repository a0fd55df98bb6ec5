/*
 * Runs a new max-flow calculation over the graph on each call and writes the results back into it.
 * A new analyzer is built each time, so every call reflects the graph's current supplies, demands
 * and capacities. Consumers, producers and power lines each get their computed level set, and then
 * one load event per element is posted for listeners.
 */
package org.teldatix.internal.game;

import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.internal.event.SopraEventBus;
import org.teldatix.internal.event.engine.LineLoadEvent;
import org.teldatix.internal.event.engine.NodeLoadEvent;
import org.teldatix.internal.game.correct.CorrectEnergyNetworkAnalyzerImpl;
import org.teldatix.internal.model.EnergyNodeImpl;
import org.teldatix.internal.model.GraphImpl;
import org.teldatix.internal.model.PowerLineImpl;
import org.teldatix.internal.model.consumer.ConsumerImpl;
import org.teldatix.internal.model.producer.ProducerImpl;

/**
 * This class is responsible for updating the energy
 * levels of the graph
 *
 */
class EnergyLevelUpdater {

	private final GraphImpl graph;

	private final SopraEventBus eventBus;

	/**
	 * Creates an updater for the given graph
	 *
	 * @param graph The graph to update
	 * @param eventBus The eventBus to post the load events to
	 */
	public EnergyLevelUpdater(final GraphImpl graph, final SopraEventBus eventBus) {
		this.graph = graph;
		this.eventBus = eventBus;
	}

	/**
	 * Calculates the new load.
	 */
	public void updateFlows() {
		final CorrectEnergyNetworkAnalyzerImpl analyzer = new CorrectEnergyNetworkAnalyzerImpl(graph);
		analyzer.calculateMaxFlow();

		for (final Consumer consumer : new GameScenarioUtil().getConsumers(graph)) {
			// The level comes from the analyzer's map for consumers, looked up by the consumer
			// object itself.
			final int lvl = analyzer.getConsumerLevels().get(consumer);
			updateEnergyNode((EnergyNodeImpl) consumer, lvl);
		}

		for (final Producer producer : new GameScenarioUtil().getProducers(graph)) {
			final int lvl = analyzer.getProducerLevels().get(producer);
			updateEnergyNode((EnergyNodeImpl) producer, lvl);
		}

		for (final PowerLine line : graph.getEdges()) {
			final int lvl = analyzer.getPowerLineLevels().get(line);
			updatePowerLine((PowerLineImpl) line, lvl);
		}
	}

	private void updateEnergyNode(final EnergyNodeImpl node, final int lvl) {
		node.setEnergyLevel(lvl);
		if (node instanceof ConsumerImpl) {
			final ConsumerImpl consumer = (ConsumerImpl) node;
			// A consumer's event carries its actual level, its required power as the target, and
			// its maximum.
			eventBus.post(new NodeLoadEvent(consumer, lvl, consumer.getRequiredPower(),
					consumer.getMaximumEnergyLevel()));
		} else if (node instanceof ProducerImpl) {
			final ProducerImpl producer = (ProducerImpl) node;
			eventBus.post(new NodeLoadEvent(producer, lvl, producer.getProvidedPower(),
					producer.getMaximumEnergyLevel()));
		} else {
			// Nodes that are neither consumers nor producers have no separate target, so their
			// level is reported as both actual and target.
			eventBus.post(new NodeLoadEvent(node, lvl, lvl, node.getMaximumEnergyLevel()));
		}
	}

	private void updatePowerLine(final PowerLineImpl line, final int lvl) {
		line.setFlow(lvl);
		// The line load is flow divided by capacity, done in double arithmetic. For example, a
		// flow of 30 on a capacity of 120 gives 0.25, where integer division would give 0.
		eventBus.post(new LineLoadEvent(line, (double) lvl / line.getCapacity()));
	}
}
