package org.teldatix.api.model;

import java.util.Optional;

import org.teldatix.api.model.producer.Producer;

/**
 * A place where a power plant stands or can be built.
 */
public interface PlantLocation {

	PlayfieldElement getPlayfieldElement();

	boolean isBuilt();

	Optional<TransformerStation> getTransformerStation();

	Optional<Producer> getProducer();

	double getLocationMultiplicator();
}
