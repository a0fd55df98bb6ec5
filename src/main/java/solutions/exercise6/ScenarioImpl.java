/*
 * Builds in the build phase and balances production each round. buildPhase tries one plant type
 * per unbuilt location and upgrades lines, swallowing any refused command through execute.
 * executionPhase sums demand over the consumers and supply over the producers. It then walks the
 * nodes and assigns to each controllable producer that is not adjusting as much of the remaining
 * gap as its limits allow, until demand equals supply.
 */
package solutions.exercise6;

import java.util.Arrays;
import java.util.List;

import org.teldatix.api.Game;
import org.teldatix.api.Scenario;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.command.CannotExecuteCommandException;
import org.teldatix.api.command.CommandFactory;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.api.model.consumer.Consumer;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.Producer;
import org.teldatix.api.model.producer.ProducerType;

/**
 * A game for exercise 6: builds a controllable power plant on every free plant
 * location, upgrades the low voltage lines and then adjusts the controllable
 * producers each round so that production follows the consumers' demand.
 */
public class ScenarioImpl implements Game {

	@Override
	public void buildPhase(Scenario scenario) {
		CommandFactory factory = scenario.getCommandFactory();
		for (PlantLocation location : scenario.getPlantLocations()) {
			if (location.isBuilt()) {
				continue;
			}
			List<ProducerType> invalid = Arrays.asList(
					scenario.getBuildingConfig().getInvalidPruducerTypes(location.getPlayfieldElement().getElementType()));
			// Types are tried in this order of preference. Only the first type the location allows
			// is tried, and the loop stops after that attempt even if execute swallowed a refusal.
			for (ProducerType type : new ProducerType[] { ProducerType.GASFIRED_POWER_PLANT,
					ProducerType.BIOGAS_FIRED_POWER_PLANT, ProducerType.COALFIRED_POWER_PLANT,
					ProducerType.HYDRO_POWER_PLANT }) {
				if (!invalid.contains(type)) {
					execute(() -> factory.createBuildPowerPlantCommand(location, type).execute());
					break;
				}
			}
		}
		for (PowerLine line : scenario.getGraph().getEdges()) {
			// Only low voltage lines are upgraded, and only one step, to medium voltage.
			if (line.getType() == PowerLineType.LOW_VOLTAGE) {
				execute(() -> factory.createUpgradeLineCommand(line, PowerLineType.MEDIUM_VOLTAGE).execute());
			}
		}
	}

	@Override
	public void executionPhase(Scenario scenario, int round) {
		int demand = 0;
		int supply = 0;
		for (EnergyNode node : scenario.getGraph().getNodes()) {
			if (node instanceof Consumer) {
				demand += ((Consumer) node).getRequiredPower();
			} else if (node instanceof Producer) {
				supply += ((Producer) node).getProvidedPower();
			}
		}
		for (EnergyNode node : scenario.getGraph().getNodes()) {
			// Checked before each node, so the walk stops as soon as the gap is closed.
			if (demand == supply) {
				return;
			}
			// A producer still carrying out an earlier adjustment is skipped.
			if (node instanceof ControllableProducer && !((ControllableProducer) node).isAdjusting()) {
				ControllableProducer producer = (ControllableProducer) node;
				// The gap is clamped to what the producer can add or give up. With demand 100,
				// supply 70 and a producer at 20 with maximum 35, this gives min(30, 15) = 15.
				// With a surplus, demand 50, supply 70 and a producer at 10 give max(-10, -20) =
				// -10.
				int amount = Math.max(-producer.getProvidedPower(),
						Math.min(demand - supply, producer.getMaximumEnergyLevel() - producer.getProvidedPower()));
				if (amount != 0) {
					try {
						scenario.getCommandFactory().createAdjustProducerCommand(producer, amount).assign();
						// Only an assigned adjustment reduces the gap left for the next producers.
						supply += amount;
					} catch (CannotAssignCommandException e) {
						// try the next producer
					}
				}
			}
		}
	}

	/**
	 * Lets the lambdas throw the checked CannotExecuteCommandException.
	 */
	private interface BuildCommand {
		void run() throws CannotExecuteCommandException;
	}

	private static void execute(BuildCommand command) {
		try {
			command.run();
		} catch (CannotExecuteCommandException e) {
			// the location or the line cannot take it: leave it as it is
		}
	}
}
