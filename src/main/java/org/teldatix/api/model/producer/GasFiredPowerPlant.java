/*
 * A gas-fired plant, a producer that extends ControllableProducer.
 */
package org.teldatix.api.model.producer;

public interface GasFiredPowerPlant extends ControllableProducer {
}
