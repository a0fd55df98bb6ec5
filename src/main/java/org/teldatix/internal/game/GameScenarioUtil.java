/*
 * Answers lookup queries over a scenario: playfield cells by element type, power lines by line
 * type, and graph nodes by class. Each public method first rejects null arguments through
 * expectedNotNull and then builds a fresh list, so callers may change the result without touching
 * the scenario. The node getters all delegate to getNodesByType and differ only in the class token
 * they pass. No state is kept between calls, so the methods can be called in any order.
 */
package org.teldatix.internal.game;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.teldatix.api.Scenario;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.Graph;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.City;
import org.teldatix.api.model.consumer.CommercialPark;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.consumer.IndustrialPark;
import org.teldatix.api.model.producer.BioGasFiredPowerPlant;
import org.teldatix.api.model.producer.CoalFiredPowerPlant;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.GasFiredPowerPlant;
import org.teldatix.api.model.producer.HydroPowerPlant;
import org.teldatix.api.model.producer.NuclearPowerPlant;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.SolarPowerPlant;
import org.teldatix.api.model.producer.WindPowerPlant;

/**
 * Contains util methods for getting elements out of a {@link Scenario} object.
 *
 */
class GameScenarioUtil {

	/**
	 * Throws IllegalArgumentException at the first null among the arguments; the message does not
	 * say which argument was null, so a null scenario and a null type give the same error.
	 */
	private void expectedNotNull(Object... objs) {
		for (Object obj : objs) {
			if (obj == null) {
				throw new IllegalArgumentException("Parameter is not allowed to be null.");
			}
		}
	}

	/**
	 * Walks every cell column by column, outer x and inner y, so on a 2x2 field the order is
	 * (0,0), (0,1), (1,0), (1,1); the result is empty, never null, when no cell matches.
	 */
	public List<PlayfieldElement> getPlayfieldElementsByType(Scenario scenario, PlayfieldElement.ElementType type) {
		expectedNotNull(scenario, type);
		List<PlayfieldElement> ret = new ArrayList<PlayfieldElement>();

		for (int x = 0; x < scenario.getPlayfield().getHorizontalSize(); x++) {
			for (int y = 0; y < scenario.getPlayfield().getVerticalSize(); y++) {
				PlayfieldElement element = scenario.getPlayfield().getPlayfieldElement(x, y);
				// Compared with ==, so only the identical type constant matches.
				if (element.getElementType() == type) {
					ret.add(element);
				}
			}
		}
		return ret;
	}

	public List<PowerLine> getPowerLinesByType(Graph<EnergyNode, PowerLine> graph, PowerLineType type) {
		expectedNotNull(graph, type);
		// Keeps only edges whose type is the requested one by reference; the order follows
		// graph.getEdges(), and an empty list comes back when none match.
		return graph.getEdges().stream().filter(e -> e.getType() == type).collect(Collectors.toList());
	}

	public List<CoalFiredPowerPlant> getCoalFiredPowerPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, CoalFiredPowerPlant.class);
	}

	public List<GasFiredPowerPlant> getGasFiredPowerPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, GasFiredPowerPlant.class);
	}

	public List<BioGasFiredPowerPlant> getBioGasFiredPlantPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, BioGasFiredPowerPlant.class);
	}

	public List<HydroPowerPlant> getHydroPowerPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, HydroPowerPlant.class);
	}

	public List<NuclearPowerPlant> getNuclearPowerPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, NuclearPowerPlant.class);
	}

	public List<SolarPowerPlant> getSolarPowerPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, SolarPowerPlant.class);
	}

	public List<WindPowerPlant> getWindPowerPlants(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, WindPowerPlant.class);
	}

	/**
	 * Matching is by type, so any node whose class is a ControllableProducer is included whatever
	 * kind of plant it is.
	 */
	public List<ControllableProducer> getControllableProducers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, ControllableProducer.class);
	}

	public List<City> getCities(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, City.class);
	}

	public List<CommercialPark> getCommercialParks(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, CommercialPark.class);
	}

	public List<IndustrialPark> getIndustrialParks(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, IndustrialPark.class);
	}

	public List<ControllableConsumer> getControllableConsumers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, ControllableConsumer.class);
	}

	/**
	 * Because matching uses isInstance, a node can appear in several of these lists, for example
	 * both here and in a list for its more specific type.
	 */
	public List<Producer> getProducers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, Producer.class);
	}

	public List<Consumer> getConsumers(Graph<EnergyNode, PowerLine> graph) {
		return getNodesByType(graph, Consumer.class);
	}

	/**
	 * Utility method for getting node of a certain type.
	 *
	 * @param graph  Graph to be used
	 * @param type   Type of nodes to get from the graph.
	 * @return All nodes of specified type contained in the graph.
	 */
	private <T> List<T> getNodesByType(Graph<EnergyNode, PowerLine> graph, Class<T> type) {
		// A null graph or class token is rejected here, so each delegating getter inherits the
		// check without repeating it.
		expectedNotNull(graph, type);
		// isInstance also keeps subclasses, and cast cannot fail because only matching nodes reach
		// it; the list keeps graph.getNodes() order.
		return graph.getNodes().stream().filter(n -> type.isInstance(n)).map(n -> type.cast(n))
				.collect(Collectors.toList());
	}
}
