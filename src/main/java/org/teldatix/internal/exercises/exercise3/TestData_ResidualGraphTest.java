/*
 * Builds seven String-keyed flow graphs once, in the constructor, and hands them out through
 * getters as positive test data for residual graph tests. Each graph is built the same way: a
 * CorrectFlowGraphImpl is created, every node from a set is added, and only then are the
 * capacity-labelled edges added. The getters return the stored instances themselves, so a caller
 * that changes a graph changes it for every later caller of the same TestData object.
 */
package org.teldatix.internal.exercises.exercise3;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.teldatix.api.exercises.exercise3.FlowGraph;
import org.teldatix.internal.game.correct.CorrectFlowGraphImpl;

/**
 * Provides Test data for positive test case scenarios of the residual graph tests.
 */
public class TestData_ResidualGraphTest {

    // @formatter:off
    private FlowGraph<String> flowGraph1; 
    private FlowGraph<String> flowGraph2; 
    private FlowGraph<String> flowGraph3;
    private FlowGraph<String> flowGraph4; 
    
    /**
     * These three graphs differ mainly in how their edges are paired: every edge mirrored, no edge
     * mirrored, or a mix of both.
     */
    private FlowGraph<String> undirectedGraph;
    private FlowGraph<String> directedGraph;
    private FlowGraph<String> mixedGraph;
    // @formatter:on

    public TestData_ResidualGraphTest() {
        // Running init here means each new instance builds fresh copies of all seven graphs, so
        // separate TestData objects never share graph state.
        init();
    }

    /**
     * The node set is a HashSet, so addNode calls happen in no fixed order; the graphs are defined
     * by their node and edge sets, not by insertion order.
     */
    private void init() {

        // create first flow graph
        Set<String> nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "t"));
        // This graph has six nodes and no "e"; all later graphs add "e" for seven nodes.
        flowGraph1 = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            flowGraph1.addNode(node);
        }
        // The source edges s->a and s->b and the sink edges c->t and d->t run one way only, while
        // the inner edges are added in both directions with equal capacity. The capacity leaving s
        // is 10 + 7 = 17, and the capacity entering t is 13 + 6 = 19.
        flowGraph1.addEdge("s", "a", 10);
        flowGraph1.addEdge("s", "b", 7);
        flowGraph1.addEdge("a", "b", 3);
        flowGraph1.addEdge("b", "a", 3);
        flowGraph1.addEdge("a", "d", 8);
        flowGraph1.addEdge("d", "a", 8);
        flowGraph1.addEdge("b", "d", 9);
        flowGraph1.addEdge("d", "b", 9);
        flowGraph1.addEdge("c", "d", 11);
        flowGraph1.addEdge("d", "c", 11);
        flowGraph1.addEdge("c", "t", 13);
        flowGraph1.addEdge("d", "t", 6);
        

        // create second flow graph
        nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
        flowGraph2 = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            flowGraph2.addNode(node);
        }
        flowGraph2.addEdge("s", "a", 12);
        flowGraph2.addEdge("s", "b", 11);
        flowGraph2.addEdge("a", "c", 7);
        flowGraph2.addEdge("c", "a", 7);
        // The a-d pair has capacity 0 both ways, so these edges exist but can carry no flow.
        flowGraph2.addEdge("a", "d", 0);
        flowGraph2.addEdge("d", "a", 0);
        flowGraph2.addEdge("b", "c", 5);
        flowGraph2.addEdge("c", "b", 5);
        flowGraph2.addEdge("b", "e", 9);
        flowGraph2.addEdge("e", "b", 9);
        flowGraph2.addEdge("c", "d", 4);
        flowGraph2.addEdge("d", "c", 4);
        flowGraph2.addEdge("d", "e", 3);
        flowGraph2.addEdge("e", "d", 3);
        flowGraph2.addEdge("d", "t", 13);
        flowGraph2.addEdge("e", "t", 7);
        

        // create third flow graph
        nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
        flowGraph3 = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            flowGraph3.addNode(node);
        }
        flowGraph3.addEdge("s", "a", 13);
        flowGraph3.addEdge("s", "b", 21);
        flowGraph3.addEdge("a", "b", 3);
        flowGraph3.addEdge("b", "a", 3);
        flowGraph3.addEdge("a", "c", 8);
        flowGraph3.addEdge("c", "a", 8);
        // The a-d, b-e and c-e pairs all have capacity 0 here. This leaves the mirrored d-e pair
        // with capacity 4 as the only inner link into e.
        flowGraph3.addEdge("a", "d", 0);
        flowGraph3.addEdge("d", "a", 0);
        flowGraph3.addEdge("b", "e", 0);
        flowGraph3.addEdge("e", "b", 0);
        flowGraph3.addEdge("c", "e", 0);
        flowGraph3.addEdge("e", "c", 0);
        flowGraph3.addEdge("d", "e", 4);
        flowGraph3.addEdge("e", "d", 4);
        flowGraph3.addEdge("d", "t", 16);
        flowGraph3.addEdge("e", "t", 18);
        

        // create fourth flow graph
        nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
        flowGraph4 = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            flowGraph4.addNode(node);
        }
        flowGraph4.addEdge("s", "a", 13);
        flowGraph4.addEdge("s", "b", 21);
        flowGraph4.addEdge("a", "c", 8);
        flowGraph4.addEdge("c", "a", 8);
        flowGraph4.addEdge("a", "d", 5);
        flowGraph4.addEdge("d", "a", 5);
        flowGraph4.addEdge("b", "c", 7);
        flowGraph4.addEdge("c", "b", 7);
        flowGraph4.addEdge("b", "e", 14);
        flowGraph4.addEdge("e", "b", 14);
        flowGraph4.addEdge("c", "d", 6);
        flowGraph4.addEdge("d", "c", 6);
        flowGraph4.addEdge("c", "e", 9);
        flowGraph4.addEdge("e", "c", 9);
        // Unlike the other graphs, these two edges leave t toward d and e, so t has no incoming
        // edge in this graph, and s has none either.
        flowGraph4.addEdge("t", "d", 16);
        flowGraph4.addEdge("t", "e", 18);
        

        // create undirected graph
        nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
        undirectedGraph = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            undirectedGraph.addNode(node);
        }

        // Every edge here is added together with its reverse at the same capacity, giving 12
        // mirrored pairs. The capacity leaving s is 15 + 20 = 35.
        undirectedGraph.addEdge("s", "a", 15);
        undirectedGraph.addEdge("a", "s", 15);
        undirectedGraph.addEdge("s", "b", 20);
        undirectedGraph.addEdge("b", "s", 20);
        undirectedGraph.addEdge("a", "b", 11);
        undirectedGraph.addEdge("b", "a", 11);
        undirectedGraph.addEdge("a", "c", 3);
        undirectedGraph.addEdge("c", "a", 3);
        undirectedGraph.addEdge("a", "d", 6);
        undirectedGraph.addEdge("d", "a", 6);
        undirectedGraph.addEdge("b", "c", 4);
        undirectedGraph.addEdge("c", "b", 4);
        undirectedGraph.addEdge("b", "e", 8);
        undirectedGraph.addEdge("e", "b", 8);
        undirectedGraph.addEdge("c", "d", 6);
        undirectedGraph.addEdge("d", "c", 6);
        undirectedGraph.addEdge("c", "e", 1);
        undirectedGraph.addEdge("e", "c", 1);
        undirectedGraph.addEdge("d", "e", 7);
        undirectedGraph.addEdge("e", "d", 7);
        undirectedGraph.addEdge("d", "t", 7);
        undirectedGraph.addEdge("t", "d", 7);
        undirectedGraph.addEdge("e", "t", 10);
        undirectedGraph.addEdge("t", "e", 10);
        

        // create directed graph
        nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
        directedGraph = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            directedGraph.addNode(node);
        }

        // None of these 11 edges has a reverse edge, so every link points one way only.
        directedGraph.addEdge("s", "a", 16);
        directedGraph.addEdge("s", "b", 10);
        directedGraph.addEdge("a", "b", 5);
        directedGraph.addEdge("a", "c", 7);
        directedGraph.addEdge("a", "d", 3);
        directedGraph.addEdge("b", "c", 7);
        directedGraph.addEdge("b", "e", 10);
        directedGraph.addEdge("c", "d", 11);
        directedGraph.addEdge("d", "e", 9);
        directedGraph.addEdge("d", "t", 14);
        directedGraph.addEdge("e", "t", 12);
        

        // create mixed graph
        nodes = new HashSet<String>(Arrays.asList("s", "a", "b", "c", "d", "e", "t"));
        mixedGraph = new CorrectFlowGraphImpl<String>();
        for (String node : nodes) {
            mixedGraph.addNode(node);
        }
        

        // The edges s->a, b->c, c->e and e->t are one-way. All other edges here come in mirrored
        // pairs with equal capacity.
        mixedGraph.addEdge("s", "a", 11);
        mixedGraph.addEdge("s", "b", 5);
        mixedGraph.addEdge("b", "s", 5);
        mixedGraph.addEdge("a", "b", 7);
        mixedGraph.addEdge("b", "a", 7);
        mixedGraph.addEdge("a", "c", 6);
        mixedGraph.addEdge("c", "a", 6);
        mixedGraph.addEdge("b", "c", 4);
        mixedGraph.addEdge("c", "d", 11);
        mixedGraph.addEdge("d", "c", 11);
        mixedGraph.addEdge("c", "e", 3);
        mixedGraph.addEdge("d", "e", 8);
        mixedGraph.addEdge("e", "d", 8);
        mixedGraph.addEdge("d", "t", 6);
        mixedGraph.addEdge("t", "d", 6);
        mixedGraph.addEdge("e", "t", 7);
        
    }

    /**
     * @return the first flow graph
     */
    public FlowGraph<String> getFlowGraph1() {
        // Returns the field built in init, not a copy, so any change made through it affects later
        // calls on this instance.
        return flowGraph1;
    }

    /**
     * @return the second flow graph
     */
    public FlowGraph<String> getFlowGraph2() {
        // The graph returned here has zero-capacity edges a->d and d->a.
        return flowGraph2;
    }

    /**
     * @return the third flow graph
     */
    public FlowGraph<String> getFlowGraph3() {
        // The graph returned here has three zero-capacity pairs: a-d, b-e and c-e.
        return flowGraph3;
    }

    /**
     * @return the fourth flow graph
     */
    public FlowGraph<String> getFlowGraph4() {
        // The graph returned here has edges pointing out of t instead of into it.
        return flowGraph4;
    }

    /**
     * @return the undirected graph
     */
    public FlowGraph<String> getUndirectedGraph() {
        // Every edge of the returned graph has a reverse edge of equal capacity.
        return undirectedGraph;
    }

    /**
     * @return the directed flow graph
     */
    public FlowGraph<String> getDirectedGraph() {
        // No edge of the returned graph has a reverse edge.
        return directedGraph;
    }

    /**
     * @return the mixed flow graph
     */
    public FlowGraph<String> getMixedGraph() {
        // The returned graph mixes one-way edges with mirrored pairs.
        return mixedGraph;
    }
}
