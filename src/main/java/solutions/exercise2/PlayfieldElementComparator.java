package solutions.exercise2;

import java.util.Comparator;

import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.Scenario;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.model.PlayfieldElement;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Orders playfield elements by the cost of building a power plant of one producer type on them,
 * the most expensive first. Costs are compared in whole units.
 */
public class PlayfieldElementComparator implements Comparator<PlayfieldElement>, ExerciseSubmission {

	private final ProducerType type;

	private final ConstructionCostCalculator calculator;

	public PlayfieldElementComparator(ProducerType type, Scenario scenario) {
		if (type == null || scenario == null) {
			throw new IllegalArgumentException("Producer type and scenario must not be null.");
		}
		this.type = type;
		this.calculator = scenario.getCostCalculatorFactory().createConstructionCostCalculator();
	}

	@Override
	public int compare(PlayfieldElement o1, PlayfieldElement o2) {
		if (o1 == null || o2 == null) {
			throw new NullPointerException("Playfield elements must not be null.");
		}
		int cost1 = (int) calculator.calculateCost(o1, type);
		int cost2 = (int) calculator.calculateCost(o2, type);
		return Integer.compare(cost2, cost1);
	}
}
