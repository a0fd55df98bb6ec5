package org.teldatix.api.model;

/**
 * A directed edge between two nodes.
 *
 * @param <V> the node type
 */
public interface Edge<V> {

	V getStart();

	V getEnd();
}
