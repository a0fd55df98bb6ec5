package org.teldatix.api.exercises.exercise5;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.Producer;

/**
 * Class to analyze the flow at each Node in an energy network.
 */
public abstract class AbstractEnergyNetworkAnalyzer {

    /**
     * The constant flow graph that represents the energy network in this
     * Instance.
     */
    protected final FlowGraph<EnergyNode> flowGraph;

    /**
     * The levels of the producers that were reached in the flow algorithm.
     */
    protected final Map<Producer, Integer> producerLevels;

    /**
     * The levels of the consumers that were reached in the flow algorithm.
     */
    protected final Map<Consumer, Integer> consumerLevels;

    /**
     * The levels of the powerlines that were reached in the flow algorithm.
     */
    protected final Map<PowerLine, Integer> powerlineLevels;

    /**
     * The super sink of the flow graph.
     */
    protected final EnergyNode super_sink = new ArtificialNode(
            ArtificialNodeType.SUPER_SINK);

    /**
     * The super source of the flow graph.
     */
    protected final EnergyNode super_source = new ArtificialNode(
            ArtificialNodeType.SUPER_SOURCE);

    /**
     * Creates an {@link AbstractEnergyNetworkAnalyzer} based on the
     * provided Graph.
     *
     * @param graph
     *            The Graph to analyze.
     * @param producerCapacities
     *            Optional Capacities for the producer of the provided Graph.
     * @param consumerCapacities
     *            Optional Capacities for the consumer of the provided Graph.
     */
    public AbstractEnergyNetworkAnalyzer(final Graph<EnergyNode, PowerLine> graph,
            final Optional<Map<Producer, Integer>> producerCapacities, final Optional<Map<Consumer, Integer>> consumerCapacities) {
        // The abstract method runs while the base constructor is still executing, so subclass
        // fields are not yet set. The super_source and super_sink initializers have already run,
        // so the flow graph can use them.
        this.flowGraph = this.createFlowGraph(graph, producerCapacities, consumerCapacities);

        this.producerLevels = new HashMap<>();
        // Every producer starts at level 0, so the map holds an entry even for a producer that no
        // flow reaches.
        for (final EnergyNode prod : graph.getNodes().stream().filter(n -> n instanceof Producer)
                .collect(Collectors.toList())) {
            this.producerLevels.put((Producer) prod, 0);
        }

        this.consumerLevels = new HashMap<>();
        // Consumers get the same zero start, so lookups for any consumer of the graph find a
        // value.
        for (final EnergyNode cons : graph.getNodes().stream().filter(n -> n instanceof Consumer)
                .collect(Collectors.toList())) {
            this.consumerLevels.put((Consumer) cons, 0);
        }

        this.powerlineLevels = new HashMap<>();
        // Every edge of the graph gets a 0 entry before the flow is calculated.
        for (final PowerLine line : graph.getEdges()) {
            this.powerlineLevels.put(line, 0);
        }
    }

    /**
     * Method to convert a {@link Graph} into a {@link FlowGraph}.
     *
     * @param graph The Graph to use as the base Graph.
     * @param producerCapacities The optional capacities of {@link Producer}s.
     * @param consumerCapacities The optional capacities of {@link Consumer}s.
     * @return The {@link FlowGraph}.
     * */
    public abstract FlowGraph<EnergyNode> createFlowGraph(Graph<EnergyNode, PowerLine> graph,
            Optional<Map<Producer, Integer>> producerCapacities, Optional<Map<Consumer, Integer>> consumerCapacities);

    /**
     * Calculates the maximum flow for this graph.
     */
    public abstract void calculateMaxFlow();

    /**
     * Returns the levels of all the producers.
     *
     * @return The levels of all the producers.
     */
    public Map<Producer, Integer> getProducerLevels() {
        // This returns the live map rather than a copy, so changes by the caller show up in this
        // analyzer.
        return this.producerLevels;
    }

    /**
     * Returns the levels of all the consumers.
     *
     * @return The levels of all the consumers.
     */
    public Map<Consumer, Integer> getConsumerLevels() {
        return this.consumerLevels;
    }

    /**
     * Returns the levels of all the powerlines.
     *
     * @return The levels of all the powerlines.
     */
    public Map<PowerLine, Integer> getPowerLineLevels() {
        return this.powerlineLevels;
    }

    /**
     * Type of an {@link EnergyNode} that only should be used internally. No one
     * else will use this type of {@link EnergyNode}.
     *
     */
    private static enum ArtificialNodeType {
        SUPER_SOURCE, SUPER_SINK;
    }

    /**
     * {@link EnergyNode} to represent the artificially added Nodes which are
     * not in the {@link Graph}.
     *
     */
    private final class ArtificialNode implements EnergyNode {

        private final String name;

        /**
         * The name is the only state, and equals and hashCode use only it. Two artificial nodes of
         * the same type are therefore equal, even across analyzers.
         */
        public ArtificialNode(final ArtificialNodeType type) {
            switch (type) {
            case SUPER_SINK:
                this.name = "Super Sink";
                break;
            case SUPER_SOURCE:
                this.name = "Super Source";
                break;
            default:
                // Only two constants exist now. This branch makes a new constant fail here rather
                // than leave the name unset.
                throw new IllegalStateException("Unkown Type");
            }
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
            return result;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (this.getClass() != obj.getClass()) {
                return false;
            }
            if (!(obj instanceof ArtificialNode)) {
                return false;
            }
            final ArtificialNode other = (ArtificialNode) obj;
            if (this.name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!this.name.equals(other.name)) {
                return false;
            }
            return true;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public int getXPos() {
            // Artificial nodes have no position or energy level. Code walking the flow graph's
            // nodes must skip the super source and super sink before calling this or the level
            // getters.
            throw new IllegalStateException("Not available in artificial node.");
        }

        @Override
        public int getYPos() {
            throw new IllegalStateException("Not available in artificial node.");
        }

        @Override
        public int getEnergyLevel() {
            throw new IllegalStateException("Not available in artificial node.");
        }

        @Override
        public int getMaximumEnergyLevel() {
            throw new IllegalStateException("Not available in artificial node.");
        }

        @Override
        public String toString() {
            return this.name;
        }

    }

}
