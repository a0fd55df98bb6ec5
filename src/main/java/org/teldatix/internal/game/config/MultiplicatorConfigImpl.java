package org.teldatix.internal.game.config;

import java.util.Map;

import org.teldatix.api.Multiplicator;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

public class MultiplicatorConfigImpl
{

	/**
	 * Stored as given and returned by getMap, so any change to the map shows in later lookups.
	 */
	private final Map<ProducerType, Map<PlayfieldElement.ElementType, Multiplicator>> multiConfig;

	public MultiplicatorConfigImpl(Map<ProducerType, Map<PlayfieldElement.ElementType, Multiplicator>> config) {

		this.multiConfig = config;

	}

	/** Looks up the multiplicator of a producer type on a playfield element type.
	 *
	 * @param prod The producer.
	 * @param field The playfield, where to look for factors
	 * @return The multiplicator
	 */
	public Multiplicator getMultiplicator(ProducerType prod, PlayfieldElement.ElementType field) {

		// Returns null for a "-" cell or an element type absent from the header. A producer type
		// without an entry throws NullPointerException.
		return this.multiConfig.get(prod).get(field);

	}

	public Map<ProducerType, Map<PlayfieldElement.ElementType, Multiplicator>> getMap() {

		return this.multiConfig;

	}

}
