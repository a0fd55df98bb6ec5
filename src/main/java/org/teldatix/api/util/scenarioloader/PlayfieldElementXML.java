package org.teldatix.api.util.scenarioloader;

/**
 * One cell of the playfield in a scenario file.
 */
class PlayfieldElementXML {

	private PlayfieldElementTypeXML type;

	private int xpos;

	private int ypos;

	PlayfieldElementTypeXML getType() {
		return type;
	}

	int getxPos() {
		return xpos;
	}

	int getyPos() {
		return ypos;
	}
}
