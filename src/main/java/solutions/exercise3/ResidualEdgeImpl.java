package solutions.exercise3;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.ResidualEdge;

/**
 * An edge of a residual graph. Adding flow moves that much capacity from this edge to its
 * reverse edge.
 *
 * @param <V> the node type
 */
public class ResidualEdgeImpl<V> implements ResidualEdge<V>, ExerciseSubmission {

	private final V start;

	private final V end;

	private int capacity;

	private ResidualEdge<V> reverse;

	public ResidualEdgeImpl(V start, V end, int capacity) {
		this.start = start;
		this.end = end;
		this.capacity = capacity;
	}

	@Override
	public void setCapacity(int capacity) {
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
	public void addFlow(int flow) {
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
	public void setReverse(ResidualEdge<V> reverse) {
		this.reverse = reverse;
	}
}
