/*
 * Describes one environment influence rule: a range, a Multiplicator and exactly one target type,
 * which is a producer type, a consumer type or a playfield element type. The constructor places
 * the given enum in the matching field.
 */
package org.teldatix.internal.game.config;

import org.teldatix.api.Multiplicator;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.producer.ProducerType;

public class EnvironmentInfluenceConfigCondition {
	private int range;
	private ProducerType producer = null;
	private ConsumerType consumer = null;
	private PlayfieldElement.ElementType field = null;
	private Multiplicator multiplicator = null;

	EnvironmentInfluenceConfigCondition(int range, Enum<?> type, Multiplicator multiplicator) {
		this.range = range;
		setType(type);
		this.multiplicator = multiplicator;
	}

	public int getRange() {
		return range;
	}

	/**
	 * Only one of the three fields is ever set, so the checking order does not change the result.
	 */
	public Enum<?> getType() {
		if (producer != null) {
			return this.producer;
		}

		if (consumer != null) {
			return this.consumer;
		}

		return this.field;
	}

	public Multiplicator getMultiplicator() {
		return multiplicator;
	}

	private void setType(Enum<?> type) {
		if (type instanceof ProducerType) {
			this.producer = (ProducerType) type;
		} else if (type instanceof ConsumerType) {
			this.consumer = (ConsumerType) type;
		} else if (type instanceof PlayfieldElement.ElementType) {
			this.field = (PlayfieldElement.ElementType) type;
		} else {
			// Any other enum, or null, is rejected here, so every constructed condition has a
			// type.
			throw new IllegalArgumentException("Unknown Typ: " + type);
		}
	}
}
