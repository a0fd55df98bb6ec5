/*
 * A nuclear power plant, a producer that extends ControllableProducer.
 */
package org.teldatix.api.model.producer;

public interface NuclearPowerPlant extends ControllableProducer {
}
