/*
 * A commercial park consumer node; it extends plain Consumer, not ControllableConsumer.
 */
package org.teldatix.api.model.consumer;

public interface CommercialPark extends Consumer {
}
