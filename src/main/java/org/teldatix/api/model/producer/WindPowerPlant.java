/*
 * A wind power plant; it extends plain Producer, not ControllableProducer.
 */
package org.teldatix.api.model.producer;

public interface WindPowerPlant extends Producer {
}
