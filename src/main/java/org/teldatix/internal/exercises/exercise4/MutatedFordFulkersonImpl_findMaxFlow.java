/*
 * Holds inner-class variants of findMaxFlow; each extends this class, so super reaches the
 * inherited CorrectFordFulkersonImpl. Three of them run the full computation and then shift the
 * flow by one unit on an edge leaving start, on one entering target, or on both. The other two
 * only validate their parameters and compute no flow.
 */
package org.teldatix.internal.exercises.exercise4;

import java.util.NoSuchElementException;

import org.teldatix.api.exercises.exercise3.FlowEdge;
import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.internal.game.correct.CorrectFordFulkersonImpl;

public class MutatedFordFulkersonImpl_findMaxFlow<V> extends CorrectFordFulkersonImpl<V> {

	class mutation1 extends MutatedFordFulkersonImpl_findMaxFlow<V> {
		
		@Override
		public void findMaxFlow(FlowGraph<V> graph, V start, V target) {
			super.findMaxFlow(graph, start, target);
			
			// findAny picks some edge leaving start, and Optional.get throws
			// NoSuchElementException if there is none. A flow of 0 becomes 1 and any other flow
			// drops by one, so 4 becomes 3.
			FlowEdge<V> edge = graph.getEdges().stream().filter(e -> e.getStart().equals(start)).findAny().get();
			edge.setFlow(edge.getFlow()-1 < 0 ? edge.getFlow()+1 : edge.getFlow()-1);
			
		}
		
	}
	
	class mutation2 extends MutatedFordFulkersonImpl_findMaxFlow<V> {
		
		@Override
		public void findMaxFlow(FlowGraph<V> graph, V start, V target) {
			super.findMaxFlow(graph, start, target);
			
			// Same choice and adjustment as the first variant, applied to some edge that ends at
			// target.
			FlowEdge<V> edge = graph.getEdges().stream().filter(e -> e.getEnd().equals(target)).findAny().get();
			edge.setFlow(edge.getFlow()-1 < 0 ? edge.getFlow()+1 : edge.getFlow()-1);
			
		}
		
	}
	
	class mutation3 extends MutatedFordFulkersonImpl_findMaxFlow<V> {
		
		@Override
		public void findMaxFlow(FlowGraph<V> graph, V start, V target) {
			super.findMaxFlow(graph, start, target);
			
			FlowEdge<V> startEdge = graph.getEdges().stream().filter(e -> e.getStart().equals(start)).findAny().get();
			
			FlowEdge<V> targetEdge = graph.getEdges().stream().filter(e -> e.getEnd().equals(target)).findAny().get();
			
			// Both chosen edges need a nonzero capacity; only then is each flow lowered by one,
			// with no 0-to-1 case.
			if (startEdge.getCapacity() == 0 || targetEdge.getCapacity() == 0)
				throw new IllegalStateException(
						"This test can't work with 0 capacities in either start or end edge! It has to be a minimum of 1!");
			
			startEdge.setFlow(startEdge.getFlow()-1);
			targetEdge.setFlow(targetEdge.getFlow()-1);
			
		}
		
	}

	class mutation_parameters1 extends MutatedFordFulkersonImpl_findMaxFlow<V> {
		
		@Override
		public void findMaxFlow(FlowGraph<V> graph, V start, V target) {			
			
			// Only checks that both nodes exist; the graph's flows are left as they are.
			if (graph.containsNode(start) && graph.containsNode(target)) {

			} else {
				throw new NoSuchElementException("Start and end nodes must be in the flow network!");
			}
		}
	}
	
	class mutation_parameters2 extends MutatedFordFulkersonImpl_findMaxFlow<V> {
		
		@Override
		public void findMaxFlow(FlowGraph<V> graph, V start, V target) {			
			
			// Only rejects null arguments; no flow is computed.
			if (graph == null || start == null || target == null) {
				throw new IllegalArgumentException("Parameters are not allowed to be null");
			}
		}
	}


}
