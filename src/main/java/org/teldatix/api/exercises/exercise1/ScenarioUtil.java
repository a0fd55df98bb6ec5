package org.teldatix.api.exercises.exercise1;

import java.util.List;

import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.Producer;

/**
 * Getters that pick elements of one kind out of a scenario or its graph. Every method throws an
 * {@link IllegalArgumentException} if an argument is null.
 */
public interface ScenarioUtil {

	List<PlayfieldElement> getPlayfieldElementsByType(Scenario scenario, PlayfieldElement.ElementType type);

	List<PowerLine> getPowerLinesByType(Graph<EnergyNode, PowerLine> graph, PowerLineType type);

	List<ControllableProducer> getControllableProducers(Graph<EnergyNode, PowerLine> graph);

	List<ControllableConsumer> getControllableConsumers(Graph<EnergyNode, PowerLine> graph);

	List<Producer> getProducers(Graph<EnergyNode, PowerLine> graph);

	List<Consumer> getConsumers(Graph<EnergyNode, PowerLine> graph);
}
