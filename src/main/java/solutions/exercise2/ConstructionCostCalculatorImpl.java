package solutions.exercise2;

import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.Multiplicator;
import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;
import org.teldatix.internal.game.config.MultiplicatorConfigFromCSV;
import org.teldatix.internal.game.config.MultiplicatorConfigImpl;

/**
 * Calculates the cost of building a power plant: the basic construction cost of the producer type
 * times the multiplicator of the producer type on the element type of the location.
 */
public class ConstructionCostCalculatorImpl implements ConstructionCostCalculator, ExerciseSubmission {

	private final Scenario scenario;

	private final MultiplicatorConfigImpl multiplicators;

	public ConstructionCostCalculatorImpl(Scenario scenario) {
		if (scenario == null) {
			throw new IllegalArgumentException("Scenario must not be null.");
		}
		this.scenario = scenario;
		this.multiplicators = MultiplicatorConfigFromCSV.readConfig();
	}

	@Override
	public double calculateCost(PlayfieldElement location, ProducerType type) {
		if (location == null || type == null) {
			throw new IllegalArgumentException("Location and producer type must not be null.");
		}
		Multiplicator multiplicator = multiplicators.getMultiplicator(type, location.getElementType());
		if (multiplicator == null) {
			throw new IllegalArgumentException(type + " cannot be built on " + location.getElementType() + ".");
		}
		return multiplicator.getFactor() * scenario.getEnergyNodeConfig().getBasicConstructionCost(type);
	}
}
