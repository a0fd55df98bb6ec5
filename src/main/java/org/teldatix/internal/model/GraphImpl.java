package org.teldatix.internal.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.internal.model.producer.ProducerImpl;

/**
 * The energy network of a scenario. The node and edge getters and the iterator work on copies,
 * so the graph may change while a caller walks through them.
 */
public class GraphImpl implements Graph<EnergyNode, PowerLine>, Iterable<EnergyNode> {

	private final PowerLineConfig config;
	private final Set<EnergyNode> nodes = new LinkedHashSet<>();
	private final List<PowerLineImpl> edges = new ArrayList<>();

	/**
	 * @param config the configuration that gives the capacities of the power lines
	 */
	public GraphImpl(final PowerLineConfig config) {
		this.config = config;
	}

	/**
	 * @return whether the node was not in the graph yet
	 */
	public boolean addNode(final EnergyNode node) {
		return nodes.add(node);
	}

	/**
	 * Adds a power line from first to second.
	 *
	 * @return the new power line
	 */
	public PowerLine addEdge(final EnergyNode first, final EnergyNode second, final PowerLineType type) {
		final PowerLineImpl line = new PowerLineImpl(first, second, type, config);
		edges.add(line);
		return line;
	}

	@Override
	public Set<EnergyNode> getNodes() {
		return new LinkedHashSet<>(nodes);
	}

	@Override
	public Collection<PowerLine> getEdges() {
		return new ArrayList<>(edges);
	}

	@Override
	public Iterator<EnergyNode> iterator() {
		return getNodes().iterator();
	}

	/**
	 * Puts the producer in the place of the transformer station. The lines of the station stay
	 * the same objects and are re-pointed to the producer.
	 */
	public void replaceNode(final TransformerStationImpl oldNode, final ProducerImpl newNode) {
		nodes.remove(oldNode);
		nodes.add(newNode);
		for (final PowerLineImpl line : edges) {
			if (line.getStart() == oldNode) {
				line.setStart(newNode);
			}
			if (line.getEnd() == oldNode) {
				line.setEnd(newNode);
			}
		}
	}
}
