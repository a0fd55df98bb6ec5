package org.teldatix.internal.game.correct;

import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.Multiplicator;
import org.teldatix.api.Scenario;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.game.config.MultiplicatorConfigFromCSV;
import org.teldatix.internal.game.config.MultiplicatorConfigImpl;

/**
 * Reference construction cost: the basic construction cost of the producer type times the
 * multiplicator of that type on the element's landscape type.
 */
public class CorrectConstructionCostCalculatorImpl implements ConstructionCostCalculator {

	private final Scenario scenario;

	private final MultiplicatorConfigImpl multiplicators;

	/**
	 * @param scenario the scenario whose energy node config gives the basic costs
	 */
	public CorrectConstructionCostCalculatorImpl(final Scenario scenario) {
		this.scenario = scenario;
		this.multiplicators = MultiplicatorConfigFromCSV.readConfig();
	}

	/**
	 * @return the cost, or positive infinity where the type has no multiplicator ("-")
	 */
	@Override
	public double calculateCost(final PlayfieldElement element, final ProducerType type) {
		if (element == null || type == null) {
			throw new IllegalArgumentException("Element and type must not be null.");
		}
		final Multiplicator multiplicator = multiplicators.getMultiplicator(type, element.getElementType());
		if (multiplicator == null) {
			return Double.POSITIVE_INFINITY;
		}
		return multiplicator.getFactor() * scenario.getEnergyNodeConfig().getBasicConstructionCost(type);
	}
}
