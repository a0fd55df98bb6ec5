package org.teldatix.internal.game.correct;

import org.teldatix.api.exercises.exercise3.ResidualEdge;

/**
 * Reference implementation of {@link ResidualEdge}. Adding flow lowers this edge's capacity and
 * raises its reverse edge's capacity by the same amount.
 *
 * @param <V> the node type
 */
public class CorrectResidualEdgeImpl<V> implements ResidualEdge<V> {

	private final V start;

	private final V end;

	private int capacity;

	private ResidualEdge<V> reverse;

	/**
	 * Creates a residual edge without a reverse edge.
	 *
	 * @param start the start node
	 * @param end the end node
	 * @param capacity the residual capacity
	 */
	public CorrectResidualEdgeImpl(final V start, final V end, final int capacity) {
		this.start = start;
		this.end = end;
		this.capacity = capacity;
	}

	@Override
	public void setCapacity(final int capacity) {
		this.capacity = capacity;
	}

	@Override
	public int getCapacity() {
		return capacity;
	}

	@Override
	public V getEnd() {
		return end;
	}

	@Override
	public V getStart() {
		return start;
	}

	@Override
	public void addFlow(final int flow) {
		if (flow > capacity) {
			throw new IllegalArgumentException("The flow exceeds the residual capacity.");
		}
		capacity -= flow;
		reverse.setCapacity(reverse.getCapacity() + flow);
	}

	@Override
	public ResidualEdge<V> getReverse() {
		return reverse;
	}

	@Override
	public void setReverse(final ResidualEdge<V> reverse) {
		this.reverse = reverse;
	}
}
