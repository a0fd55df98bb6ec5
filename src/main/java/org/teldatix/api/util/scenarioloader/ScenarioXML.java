package org.teldatix.api.util.scenarioloader;

/**
 * The root element of a scenario file: a playfield and a graph.
 */
class ScenarioXML {

	private PlayfieldXML playfield;

	private GraphXML graph;

	PlayfieldXML getPlayfield() {
		return playfield;
	}

	GraphXML getGraph() {
		return graph;
	}
}
