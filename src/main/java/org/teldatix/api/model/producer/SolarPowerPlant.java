/*
 * A solar power plant; it extends plain Producer, not ControllableProducer.
 */
package org.teldatix.api.model.producer;

public interface SolarPowerPlant extends Producer {
}
