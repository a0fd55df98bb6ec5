package org.teldatix.api.util.scenarioloader;

import java.util.List;

/**
 * The playfield of a scenario file: one element per cell.
 */
class PlayfieldXML {

	private List<PlayfieldElementXML> elements;

	List<PlayfieldElementXML> getElements() {
		return elements;
	}
}
