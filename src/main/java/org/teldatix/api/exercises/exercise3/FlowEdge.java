package org.teldatix.api.exercises.exercise3;

import org.teldatix.api.model.Edge;

/**
 * The Interface FlowEdge.
 *
 * @param <V> the value type
 */
public interface FlowEdge<V> extends Edge<V> {
	
	/**
	 * Returns the maximum flow through this edge.
	 * 
	 * @return the capacity
	 */
	int getCapacity();
	
	/* (non-Javadoc)
	 * @see org.teldatix.api.model.Edge#getStart()
	 */
	V getStart();
	
	/* (non-Javadoc)
	 * @see org.teldatix.api.model.Edge#getEnd()
	 */
	V getEnd();
	
	/**
	 * Returns the current flow through the edge.
	 *
	 * @return current flow
	 */
	int getFlow();
	
	/**
	 * Sets the flow.
	 *
	 * @param flow the new flow
	 */
	void setFlow(int flow);
	
	/**
	 * Sets the capacity.
	 *
	 * @param capacity the new capacity
	 */
	void setCapacity(int capacity);
	
}
