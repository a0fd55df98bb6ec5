/*
 * Holds two inner-class variants of the path augmentation in CorrectFordFulkersonImpl. The first
 * pushes the path's bottleneck capacity along every edge except the first, which gets one unit
 * less. The second runs the inherited augmentation first. It then shifts one unit of flow on the
 * first path edge, or that edge's reverse, whose endpoints the shared static list has not yet
 * recorded. Repeated calls therefore change different edges until clearOldValues empties the list.
 */
package org.teldatix.internal.exercises.exercise4;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;

import org.teldatix.api.exercises.exercise3.ResidualEdge;
import org.teldatix.internal.game.correct.CorrectFordFulkersonImpl;

public class MutatedFordFulkersonImpl_augmentPath<V> extends CorrectFordFulkersonImpl<V> {

	/**
	 * Static, so it is shared by all instances and keeps its entries across calls until
	 * clearOldValues runs.
	 */
	private static ArrayList<ResidualEdge<String>> alreadyChangedEdges = new ArrayList<ResidualEdge<String>>();
	
	/**
	 * Matches by equals on start and end nodes, so an edge of a newly built residual graph counts
	 * as changed if one with the same endpoints was recorded.
	 */
	private boolean alreadyChanged(ResidualEdge<String> currentEdge) {
		for(ResidualEdge<String> edge : alreadyChangedEdges) {
			if(edge.getStart().equals(currentEdge.getStart()) && edge.getEnd().equals(currentEdge.getEnd())) {
				return true;
			}
		}
		return false;
	}
	
	public void clearOldValues() {
		alreadyChangedEdges.clear();
	}
	
	
	class mutation1 extends CorrectFordFulkersonImpl<V> {

		@Override
		public void augmentPath(Deque<ResidualEdge<V>> path) {

			if (path == null) {
				throw new IllegalArgumentException("Path is not allowed to be null.");
			}

			// Minimum residual capacity
			int capacity = Integer.MAX_VALUE;

			for (ResidualEdge<V> edge : path) {
				capacity = Math.min(capacity, edge.getCapacity());
			}
			// For example, capacities 5, 3 and 8 give 3: the first edge gets 2 added and the
			// others get 3.
			boolean first = true;
			for (ResidualEdge<V> edge : path) {
				if(first) {
					edge.addFlow(capacity - 1);
					first = false;
				}else {
					edge.addFlow(capacity);
				}		
				
			}
		}
		
	}

	class mutation2  extends CorrectFordFulkersonImpl<V> {

		@Override
		public void augmentPath(Deque<ResidualEdge<V>> path) {
			super.augmentPath(path);
			
			if (path.size() > 0) {
				
				if(path.peekFirst().getStart() instanceof String || path.peekFirst().getEnd() instanceof String) {
					
				}else {
					throw new IllegalStateException("This mutation works only with Strings!");
				}
				
				Iterator<ResidualEdge<V>> it = path.iterator();
				
				while(it.hasNext()) {
					@SuppressWarnings("unchecked")
					ResidualEdge<String> currentResEdge = (ResidualEdge<String>) it.next();
					
					if(!alreadyChanged(currentResEdge)) {
						alreadyChangedEdges.add(currentResEdge);
						// Adds 1 if the edge still has residual capacity, otherwise -1, and stops
						// after this one edge.
						currentResEdge.addFlow(currentResEdge.getCapacity() > 0 ? 1 : -1);
						return;
					}else {
						currentResEdge = currentResEdge.getReverse();
						if(!alreadyChanged(currentResEdge)) {
							alreadyChangedEdges.add(currentResEdge);
							currentResEdge.addFlow(currentResEdge.getCapacity() > 0 ? 1 : -1);
							return;
						}
					}
				}
				throw new IllegalArgumentException("Number of tests too high. This mutation is not necessary!");
				
			} else {
				throw new IllegalArgumentException("Path is empty");
			}
		}
	}
}
