/*
 * Defines a single read-only accessor for a producer's name.
 */
package org.teldatix.api.exercises.exercise1;

public interface SimpleProducer {

	public String getProducerName();
}
