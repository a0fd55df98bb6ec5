/*
 * A hydro power plant, a producer that extends ControllableProducer.
 */
package org.teldatix.api.model.producer;

public interface HydroPowerPlant extends ControllableProducer {
}
