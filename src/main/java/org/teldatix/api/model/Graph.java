package org.teldatix.api.model;

import java.util.Collection;
import java.util.Set;

/**
 * A graph of nodes and edges.
 *
 * @param <N> the node type
 * @param <E> the edge type
 */
public interface Graph<N, E extends Edge<N>> {

	Set<N> getNodes();

	Collection<E> getEdges();
}
