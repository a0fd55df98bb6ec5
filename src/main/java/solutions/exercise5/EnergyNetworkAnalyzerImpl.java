/*
 * Turns an energy network into a flow graph and reads the maximum flow back into the inherited
 * energy levels. createFlowGraph copies every node, adds super_source and super_sink, gives each
 * power line one edge per direction and links the super nodes to the producers and consumers.
 * calculateMaxFlow runs FordFulkersonImpl on the inherited flowGraph and then reads the edge flows
 * back. It needs the super_source and super_sink edges that createFlowGraph adds, since it looks
 * them up for every producer and consumer.
 */
package solutions.exercise5;

import java.util.Map;
import java.util.Optional;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.exercises.exercise5.AbstractEnergyNetworkAnalyzer;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;

import solutions.exercise3.FlowGraphImpl;
import solutions.exercise4.FordFulkersonImpl;

/**
 * Analyzes an energy network as the maximum flow from a super source, feeding every producer,
 * to a super sink, fed by every consumer, over the power lines in both directions.
 */
public class EnergyNetworkAnalyzerImpl extends AbstractEnergyNetworkAnalyzer implements ExerciseSubmission {

	public EnergyNetworkAnalyzerImpl(Graph<EnergyNode, PowerLine> graph, Optional<Map<Producer, Integer>> producerCapacities,
			Optional<Map<Consumer, Integer>> consumerCapacities) {
		super(graph, producerCapacities, consumerCapacities);
	}

	@Override
	public FlowGraph<EnergyNode> createFlowGraph(Graph<EnergyNode, PowerLine> graph,
			Optional<Map<Producer, Integer>> producerCapacities, Optional<Map<Consumer, Integer>> consumerCapacities) {
		// called by the super constructor: only super_source and super_sink are set by then
		FlowGraph<EnergyNode> flow = new FlowGraphImpl<>();
		for (EnergyNode node : graph.getNodes()) {
			flow.addNode(node);
		}
		flow.addNode(super_source);
		flow.addNode(super_sink);

		// Energy may run either way along a line, so each direction gets the full line capacity: a
		// line of capacity 10 between A and B gives an edge A to B and an edge B to A, each of 10.
		for (PowerLine line : graph.getEdges()) {
			flow.addEdge(line.getStart(), line.getEnd(), line.getCapacity());
			flow.addEdge(line.getEnd(), line.getStart(), line.getCapacity());
		}
		for (EnergyNode node : graph.getNodes()) {
			if (node instanceof Producer) {
				Producer producer = (Producer) node;
				// If the map is present but has no entry for this producer, get returns null,
				// Optional.map turns that into an empty Optional, and the producer's own provided
				// power is used.
				flow.addEdge(super_source, producer,
						producerCapacities.map(m -> m.get(producer)).orElse(producer.getProvidedPower()));
			}
		}
		for (EnergyNode node : graph.getNodes()) {
			if (node instanceof Consumer) {
				Consumer consumer = (Consumer) node;
				// Same fallback as for producers, here using the consumer's required power.
				flow.addEdge(consumer, super_sink,
						consumerCapacities.map(m -> m.get(consumer)).orElse(consumer.getRequiredPower()));
			}
		}
		return flow;
	}

	@Override
	public void calculateMaxFlow() {
		// The flows FordFulkersonImpl leaves on the edges of flowGraph are what the loops below
		// read.
		new FordFulkersonImpl<EnergyNode>().findMaxFlow(flowGraph, super_source, super_sink);

		for (Map.Entry<Producer, Integer> entry : producerLevels.entrySet()) {
			// A producer's level is the flow on its edge from super_source, that is, how much of
			// that edge's capacity the maximum flow uses.
			entry.setValue(flowGraph.getEdge(super_source, entry.getKey()).getFlow());
		}
		for (Map.Entry<Consumer, Integer> entry : consumerLevels.entrySet()) {
			entry.setValue(flowGraph.getEdge(entry.getKey(), super_sink).getFlow());
		}
		for (Map.Entry<PowerLine, Integer> entry : powerlineLevels.entrySet()) {
			PowerLine line = entry.getKey();
			// A line's level adds the flows of both of its edges, so 4 from start to end and 0
			// back gives 4.
			entry.setValue(flowGraph.getEdge(line.getStart(), line.getEnd()).getFlow()
					+ flowGraph.getEdge(line.getEnd(), line.getStart()).getFlow());
		}
	}
}
