package org.teldatix.api.util.scenarioloader;

import org.teldatix.api.model.PowerLineType;

/**
 * A power line of a scenario file, between two nodes given as references.
 */
class EdgeXML {

	private PowerLineType type;

	private NodeXML first;

	private NodeXML second;

	PowerLineType getType() {
		return type;
	}

	NodeXML getFirst() {
		return first;
	}

	NodeXML getSecond() {
		return second;
	}
}
