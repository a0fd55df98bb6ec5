package solutions.exercise3;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise3.FlowEdge;

/**
 * A directed edge of a flow graph. The flow starts at 0; neither flow nor capacity may be
 * negative.
 *
 * @param <V> the node type
 */
public class FlowEdgeImpl<V> implements FlowEdge<V>, ExerciseSubmission {

	private V start;

	private V end;

	private int capacity;

	private int flow;

	public FlowEdgeImpl(V start, V end, int capacity) {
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
	public void setFlow(int flow) {
		if (flow < 0) {
			throw new IllegalArgumentException("The flow must not be negative.");
		}
		this.flow = flow;
	}

	@Override
	public void setCapacity(int capacity) {
		if (capacity < 0) {
			throw new IllegalArgumentException("The capacity must not be negative.");
		}
		this.capacity = capacity;
	}
}
