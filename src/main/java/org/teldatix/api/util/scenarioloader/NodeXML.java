package org.teldatix.api.util.scenarioloader;

/**
 * A node of a scenario file. Edges refer to it by its XML id, so an edge endpoint is this very
 * object; equality is identity.
 */
class NodeXML {

	private NodeType type;

	private String name;

	private int xpos;

	private int ypos;

	NodeType getType() {
		return type;
	}

	String getName() {
		return name;
	}

	int getxPos() {
		return xpos;
	}

	int getyPos() {
		return ypos;
	}
}
