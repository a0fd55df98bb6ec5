/*
 * Spends a fixed budget in the build phase only. Plant costs are added to a running total first,
 * and line upgrades are then bought in rising cost order while that total stays within the budget.
 * Both costs come from calculators made by the scenario's cost calculator factory. Each chosen
 * command is executed at once through execute, so a refused command ends the build phase with an
 * IllegalStateException after the earlier commands have taken effect.
 */
package solutions.exercise5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.teldatix.api.ConstructionCostCalculator;
import org.teldatix.api.Game;
import org.teldatix.api.Scenario;
import org.teldatix.api.UpgradePowerLineCostCalculator;
import org.teldatix.api.command.CannotExecuteCommandException;
import org.teldatix.api.command.CommandFactory;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Builds wind power plants on the two cheapest free plant locations and spends the rest of a
 * budget of 20000 on upgrading the cheapest power lines to high voltage.
 */
public class FirstGame implements Game, ExerciseSubmission {

	/**
	 * Covers plant construction and line upgrades together, but only the upgrades are checked
	 * against it.
	 */
	private static final double BUDGET = 20000;

	private static final int NUMBER_OF_PLANTS = 2;

	@Override
	public void buildPhase(Scenario scenario) {
		CommandFactory factory = scenario.getCommandFactory();
		ConstructionCostCalculator constructionCost = scenario.getCostCalculatorFactory().createConstructionCostCalculator();

		List<PlantLocation> candidates = new ArrayList<>();
		for (PlantLocation location : scenario.getPlantLocations()) {
			// A candidate needs a transformer station, no producer yet, and an element type whose
			// invalid producer types don't include wind.
			if (location.getTransformerStation().isPresent() && !location.getProducer().isPresent()
					&& !Arrays.asList(scenario.getBuildingConfig()
							.getInvalidPruducerTypes(location.getPlayfieldElement().getElementType()))
							.contains(ProducerType.WIND_POWER_PLANT)) {
				candidates.add(location);
			}
		}
		if (candidates.size() < NUMBER_OF_PLANTS) {
			throw new IllegalStateException("There are fewer than " + NUMBER_OF_PLANTS
					+ " plant locations for wind power plants.");
		}
		// Sorted by ascending construction cost, so the first NUMBER_OF_PLANTS entries are the
		// cheapest.
		candidates.sort(Comparator.comparingDouble(
				l -> constructionCost.calculateCost(l.getPlayfieldElement(), ProducerType.WIND_POWER_PLANT)));

		// Plant costs are counted first, so upgrades get the remainder: plants of 6000 and 7000
		// leave 7000 for lines.
		double spent = 0;
		for (PlantLocation location : candidates.subList(0, NUMBER_OF_PLANTS)) {
			spent += constructionCost.calculateCost(location.getPlayfieldElement(), ProducerType.WIND_POWER_PLANT);
			execute(() -> factory.createBuildPowerPlantCommand(location, ProducerType.WIND_POWER_PLANT).execute());
		}

		UpgradePowerLineCostCalculator upgradeCost = scenario.getCostCalculatorFactory().createUpgradePowerLineCostCalculator();
		List<PowerLine> lines = new ArrayList<>();
		for (PowerLine line : scenario.getGraph().getEdges()) {
			// Low and medium voltage lines are both candidates for the upgrade.
			if (line.getType() != PowerLineType.HIGH_VOLTAGE) {
				lines.add(line);
			}
		}
		lines.sort(Comparator.comparingDouble(
				l -> upgradeCost.calculateCost(l, scenario.getPlayfield(), PowerLineType.HIGH_VOLTAGE)));
		for (PowerLine line : lines) {
			spent += upgradeCost.calculateCost(line, scenario.getPlayfield(), PowerLineType.HIGH_VOLTAGE);
			// The lines are sorted by rising cost, so once one overshoots, every later one would
			// too. For example, with 13000 spent and costs of 3000, 3500 and 4000, the totals are
			// 16000, 19500 and 23500, so the third line is not upgraded.
			if (spent > BUDGET) {
				break;
			}
			execute(() -> factory.createUpgradeLineCommand(line, PowerLineType.HIGH_VOLTAGE).execute());
		}
	}

	@Override
	public void executionPhase(Scenario scenario, int round) {
		// everything is built in the build phase
	}

	/**
	 * Unlike Runnable, this lets the lambdas throw the checked CannotExecuteCommandException.
	 */
	private interface BuildCommand {
		void run() throws CannotExecuteCommandException;
	}

	/**
	 * Rethrows a refused command as an unchecked exception that keeps its message and cause, which
	 * ends buildPhase.
	 */
	private static void execute(BuildCommand command) {
		try {
			command.run();
		} catch (CannotExecuteCommandException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
