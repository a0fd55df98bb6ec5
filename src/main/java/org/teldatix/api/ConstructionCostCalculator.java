package org.teldatix.api;

import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Calculates the cost of building a power plant on a playfield element.
 */
public interface ConstructionCostCalculator {

	double calculateCost(PlayfieldElement element, ProducerType type);
}
