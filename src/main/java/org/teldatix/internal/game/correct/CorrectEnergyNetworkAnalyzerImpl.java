package org.teldatix.internal.game.correct;

import java.util.Map;
import java.util.Optional;

import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise5.AbstractEnergyNetworkAnalyzer;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;

/**
 * Reference analyzer: the maximum flow from a super source, feeding every producer, to a super
 * sink, fed by every consumer, over the power lines in both directions.
 */
public class CorrectEnergyNetworkAnalyzerImpl extends AbstractEnergyNetworkAnalyzer {

	/**
	 * Creates an analyzer whose producers offer their provided power and whose consumers take
	 * their required power.
	 *
	 * @param graph the energy network
	 */
	public CorrectEnergyNetworkAnalyzerImpl(final Graph<EnergyNode, PowerLine> graph) {
		this(graph, Optional.empty(), Optional.empty());
	}

	/**
	 * Creates an analyzer with optional capacities for producers and consumers.
	 *
	 * @param graph the energy network
	 * @param producerCapacities capacities of the super source's edges to the producers
	 * @param consumerCapacities capacities of the consumers' edges to the super sink
	 */
	public CorrectEnergyNetworkAnalyzerImpl(final Graph<EnergyNode, PowerLine> graph,
			final Optional<Map<Producer, Integer>> producerCapacities,
			final Optional<Map<Consumer, Integer>> consumerCapacities) {
		super(graph, producerCapacities, consumerCapacities);
	}

	@Override
	public FlowGraph<EnergyNode> createFlowGraph(final Graph<EnergyNode, PowerLine> graph,
			final Optional<Map<Producer, Integer>> producerCapacities,
			final Optional<Map<Consumer, Integer>> consumerCapacities) {
		// Runs inside the super constructor: only the inherited super_source and super_sink are
		// set by then.
		final FlowGraph<EnergyNode> flow = new CorrectFlowGraphImpl<>();
		for (final EnergyNode node : graph.getNodes()) {
			flow.addNode(node);
		}
		flow.addNode(super_source);
		flow.addNode(super_sink);

		for (final PowerLine line : graph.getEdges()) {
			flow.addEdge(line.getStart(), line.getEnd(), line.getCapacity());
			flow.addEdge(line.getEnd(), line.getStart(), line.getCapacity());
		}
		for (final EnergyNode node : graph.getNodes()) {
			if (node instanceof Producer) {
				final Producer producer = (Producer) node;
				flow.addEdge(super_source, producer,
						producerCapacities.map(m -> m.get(producer)).orElse(producer.getProvidedPower()));
			}
		}
		for (final EnergyNode node : graph.getNodes()) {
			if (node instanceof Consumer) {
				final Consumer consumer = (Consumer) node;
				flow.addEdge(consumer, super_sink,
						consumerCapacities.map(m -> m.get(consumer)).orElse(consumer.getRequiredPower()));
			}
		}
		return flow;
	}

	@Override
	public void calculateMaxFlow() {
		new CorrectFordFulkersonImpl<EnergyNode>().findMaxFlow(flowGraph, super_source, super_sink);

		for (final Map.Entry<Producer, Integer> entry : producerLevels.entrySet()) {
			entry.setValue(flowGraph.getEdge(super_source, entry.getKey()).getFlow());
		}
		for (final Map.Entry<Consumer, Integer> entry : consumerLevels.entrySet()) {
			entry.setValue(flowGraph.getEdge(entry.getKey(), super_sink).getFlow());
		}
		for (final Map.Entry<PowerLine, Integer> entry : powerlineLevels.entrySet()) {
			final PowerLine line = entry.getKey();
			entry.setValue(flowGraph.getEdge(line.getStart(), line.getEnd()).getFlow()
					+ flowGraph.getEdge(line.getEnd(), line.getStart()).getFlow());
		}
	}
}
