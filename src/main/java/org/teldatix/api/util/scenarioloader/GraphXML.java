package org.teldatix.api.util.scenarioloader;

import java.util.List;

/**
 * The graph of a scenario file: its nodes and the edges between them.
 */
class GraphXML {

	private List<NodeXML> nodes;

	private List<EdgeXML> edges;

	List<NodeXML> getNodes() {
		return nodes;
	}

	List<EdgeXML> getEdges() {
		return edges;
	}
}
