/*
 * A biogas-fired plant, a producer that extends ControllableProducer.
 */
package org.teldatix.api.model.producer;

public interface BioGasFiredPowerPlant extends ControllableProducer {
}
