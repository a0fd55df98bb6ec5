package org.teldatix.internal.game.config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.teldatix.api.BuildingConfig;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Building rules built from the producer types that are valid per playfield element type.
 */
public class BuildingConfigImpl implements BuildingConfig {

	private final Map<PlayfieldElement.ElementType, ProducerType[]> validProducerTypes;

	/**
	 * @param validProducerTypes the producer types that may be built, per element type. An
	 *            element type without an entry allows none.
	 */
	public BuildingConfigImpl(final Map<PlayfieldElement.ElementType, ProducerType[]> validProducerTypes) {
		this.validProducerTypes = validProducerTypes;
	}

	/**
	 * Returns every producer type that is not valid for the element type.
	 */
	@Override
	public ProducerType[] getInvalidPruducerTypes(final PlayfieldElement.ElementType type) {
		final List<ProducerType> valid = Arrays.asList(validProducerTypes.getOrDefault(type, new ProducerType[0]));
		return Arrays.stream(ProducerType.values()).filter(t -> !valid.contains(t)).toArray(ProducerType[]::new);
	}
}
