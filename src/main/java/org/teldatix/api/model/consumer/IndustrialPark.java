/*
 * An industrial park, the consumer type that extends ControllableConsumer.
 */
package org.teldatix.api.model.consumer;

public interface IndustrialPark extends ControllableConsumer {
}
