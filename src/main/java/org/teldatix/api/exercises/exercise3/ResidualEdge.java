package org.teldatix.api.exercises.exercise3;

import org.teldatix.api.model.Edge;

/**
 * getReverse returns whatever setReverse stored. Linking the two edges to each other, and what
 * addFlow does to the reverse edge, is left to implementations.
 */
public interface ResidualEdge<V> extends Edge<V> {

	/**
	 * @param capacity
	 * @category Edge
	 */
	void setCapacity(int capacity);

	/**
	 * @return int
	 * @category Edge
	 */
	int getCapacity();

	/**
	 * @return V
	 * @category Edge
	 */
	V getEnd();

	/**
	 * @return V
	 * @category Edge
	 */
	V getStart();

	/**
	 * Adds a given amount of flow to this edge.
	 * 
	 * @param flow
	 *            An integer, identifying the amount of flow that will be added.
	 */
	void addFlow(int flow);

	/**
	 * Returns the reverse edge of this edge to be used as an augmenting edge.
	 * 
	 * 
	 * @return ResidualEdge<V>, the reverse edge of this edge .
	 */
	ResidualEdge<V> getReverse();

	/**
	 * Sets the reverse edge for this edge to be used as an augmenting edge.
	 * 
	 * @param reverse
	 *            The edge that will be set as the reverse edge for this edge.
	 */
	void setReverse(ResidualEdge<V> reverse);
}
