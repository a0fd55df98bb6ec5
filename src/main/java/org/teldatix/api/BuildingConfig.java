package org.teldatix.api;

import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Tells which power plants may not be built on which playfield element.
 */
public interface BuildingConfig {

	ProducerType[] getInvalidPruducerTypes(PlayfieldElement.ElementType type);
}
