/*
 * Answers type-based queries on a scenario by scanning. Playfield elements are visited over the
 * whole grid and kept when their element type matches. Power lines are filtered from the graph's
 * edge collection by line type. Nodes are filtered by runtime type through one generic helper.
 * Each call builds a new list, and results follow the iteration order of the playfield or graph.
 */
package solutions.exercise1;

import java.util.ArrayList;
import java.util.List;

import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.ExerciseSubmission;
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
 * Selects playfield elements, power lines and energy nodes of a scenario by their type. A null
 * argument is rejected with an {@link IllegalArgumentException}.
 */
public class ScenarioUtilImpl implements ScenarioUtil, ExerciseSubmission {

	@Override
	public List<PlayfieldElement> getPlayfieldElementsByType(Scenario scenario, PlayfieldElement.ElementType type) {
		// Both arguments are checked before either is used, so a null in either gives an
		// IllegalArgumentException rather than a NullPointerException.
		if (scenario == null || type == null) {
			throw new IllegalArgumentException("Scenario and type must not be null.");
		}
		Playfield playfield = scenario.getPlayfield();
		List<PlayfieldElement> elements = new ArrayList<>();
		// The outer loop runs over x and the inner one over y, so the result lists the x=0 column
		// first: (0,0), (0,1), …, (1,0). Every cell must be non-null, since getElementType is
		// called on each.
		for (int x = 0; x < playfield.getHorizontalSize(); x++) {
			for (int y = 0; y < playfield.getVerticalSize(); y++) {
				PlayfieldElement element = playfield.getPlayfieldElement(x, y);
				if (element.getElementType() == type) {
					elements.add(element);
				}
			}
		}
		return elements;
	}

	@Override
	public List<PowerLine> getPowerLinesByType(Graph<EnergyNode, PowerLine> graph, PowerLineType type) {
		if (graph == null || type == null) {
			throw new IllegalArgumentException("Graph and type must not be null.");
		}
		List<PowerLine> lines = new ArrayList<>();
		for (PowerLine line : graph.getEdges()) {
			// Identity comparison suffices because the types are enum constants.
			if (line.getType() == type) {
				lines.add(line);
			}
		}
		return lines;
	}

	@Override
	public List<ControllableProducer> getControllableProducers(Graph<EnergyNode, PowerLine> graph) {
		return getNodes(graph, ControllableProducer.class);
	}

	@Override
	public List<ControllableConsumer> getControllableConsumers(Graph<EnergyNode, PowerLine> graph) {
		return getNodes(graph, ControllableConsumer.class);
	}

	@Override
	public List<Producer> getProducers(Graph<EnergyNode, PowerLine> graph) {
		return getNodes(graph, Producer.class);
	}

	@Override
	public List<Consumer> getConsumers(Graph<EnergyNode, PowerLine> graph) {
		return getNodes(graph, Consumer.class);
	}

	/**
	 * Returns the nodes of the graph that are instances of the given type.
	 */
	private <T> List<T> getNodes(Graph<EnergyNode, PowerLine> graph, Class<T> type) {
		// With the null check here, all four node queries reject a null graph the same way.
		if (graph == null) {
			throw new IllegalArgumentException("Graph must not be null.");
		}
		List<T> nodes = new ArrayList<>();
		for (EnergyNode node : graph.getNodes()) {
			// isInstance also matches subtypes, so a node counts for every interface it
			// implements. In scenario 1, the 5 controllable producers are also among the 10
			// producers.
			if (type.isInstance(node)) {
				nodes.add(type.cast(node));
			}
		}
		return nodes;
	}
}
