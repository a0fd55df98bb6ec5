/*
 * Collects from a scenario's playfield the elements of one element type, and from a graph the
 * power lines of one type or the nodes of one Java type, each time into a new list. Each public
 * method hands its arguments to expectNotNull before reading anything, so a null argument ends in
 * an IllegalArgumentException and nothing is collected.
 */
package org.teldatix.internal.exercises.exercise1;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.exercise1.ScenarioUtil;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.Playfield;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.Producer;

/**
 * Reference implementation of {@link ScenarioUtil}. Every method rejects a null argument with an
 * {@link IllegalArgumentException}.
 */
public class CorrectScenarioUtil implements ScenarioUtil {

	@Override
	public List<PlayfieldElement> getPlayfieldElementsByType(Scenario scenario, PlayfieldElement.ElementType type) {
		expectNotNull(scenario, type);
		Playfield playfield = scenario.getPlayfield();
		List<PlayfieldElement> result = new ArrayList<>();
		// x runs in the outer loop, so results come column by column; on a 2x2 field the order is
		// (0,0), (0,1), (1,0), (1,1).
		for (int x = 0; x < playfield.getHorizontalSize(); x++) {
			for (int y = 0; y < playfield.getVerticalSize(); y++) {
				PlayfieldElement element = playfield.getPlayfieldElement(x, y);
				if (element.getElementType() == type) {
					result.add(element);
				}
			}
		}
		// No match gives an empty list, not null.
		return result;
	}

	@Override
	public List<PowerLine> getPowerLinesByType(Graph<EnergyNode, PowerLine> graph, PowerLineType type) {
		expectNotNull(graph, type);
		return graph.getEdges().stream().filter(e -> e.getType() == type).collect(Collectors.toList());
	}

	@Override
	public List<ControllableProducer> getControllableProducers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, ControllableProducer.class);
	}

	@Override
	public List<ControllableConsumer> getControllableConsumers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, ControllableConsumer.class);
	}

	@Override
	public List<Producer> getProducers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, Producer.class);
	}

	@Override
	public List<Consumer> getConsumers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, Consumer.class);
	}

	/**
	 * isInstance also matches subtypes and implementers, so one node can appear in the lists of
	 * several types; the cast cannot fail after this filter.
	 */
	private <T> List<T> getNodesByType(Graph<EnergyNode, PowerLine> graph, Class<T> type) {
		expectNotNull(graph);
		return graph.getNodes().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	/**
	 * Checks arguments in order and stops at the first null; with no arguments nothing is checked.
	 */
	private void expectNotNull(Object... arguments) {
		for (Object argument : arguments) {
			if (argument == null) {
				throw new IllegalArgumentException("Arguments must not be null.");
			}
		}
	}
}
