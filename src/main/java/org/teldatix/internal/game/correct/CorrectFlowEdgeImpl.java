package org.teldatix.internal.game.correct;

import org.teldatix.api.exercises.exercise3.FlowEdge;

/**
 * Reference implementation of {@link FlowEdge}. The flow starts at 0 and is only checked for
 * negative values, never against the capacity.
 *
 * @param <V> the node type
 */
public class CorrectFlowEdgeImpl<V> implements FlowEdge<V> {

	private final V start;

	private final V end;

	private int capacity;

	private int flow;

	/**
	 * Creates an edge without flow.
	 *
	 * @param start the start node
	 * @param end the end node
	 * @param capacity the maximum flow through the edge
	 */
	public CorrectFlowEdgeImpl(final V start, final V end, final int capacity) {
		this.start = start;
		this.end = end;
		this.capacity = capacity;
		this.flow = 0;
	}

	@Override
	public int getCapacity() {
		return capacity;
	}

	@Override
	public V getStart() {
		return start;
	}

	@Override
	public V getEnd() {
		return end;
	}

	@Override
	public int getFlow() {
		return flow;
	}

	@Override
	public void setFlow(final int flow) {
		if (flow < 0) {
			throw new IllegalArgumentException("The flow must not be negative.");
		}
		this.flow = flow;
	}

	@Override
	public void setCapacity(final int capacity) {
		if (capacity < 0) {
			throw new IllegalArgumentException("The capacity must not be negative.");
		}
		this.capacity = capacity;
	}
}
