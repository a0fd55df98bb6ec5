package solutions.exercise5;

import org.teldatix.api.Scenario;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise5.AbstractSunEnergyBroker;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.api.model.producer.ControllableProducer;

/**
 * Runs the industrial parks and the controllable power plants at full load from the first
 * round on. The controllable plants then cover the parks' demand whatever the sun provides, and
 * the parks take up the solar power.
 */
public class SunEnergyBroker extends AbstractSunEnergyBroker implements ExerciseSubmission {

	@Override
	public void executionPhase(Scenario scenario, int round) {
		if (round != 0) {
			return;
		}
		// adjustments assigned in the first round take effect in that round
		for (EnergyNode node : scenario.getGraph().getNodes()) {
			try {
				if (node instanceof ControllableProducer) {
					ControllableProducer producer = (ControllableProducer) node;
					scenario.getCommandFactory()
							.createAdjustProducerCommand(producer, producer.getMaximumEnergyLevel() - producer.getProvidedPower())
							.assign();
				} else if (node instanceof ControllableConsumer) {
					ControllableConsumer consumer = (ControllableConsumer) node;
					scenario.getCommandFactory()
							.createAdjustConsumerCommand(consumer, consumer.getMaximumEnergyLevel() - consumer.getRequiredPower())
							.assign();
				}
			} catch (CannotAssignCommandException e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
	}
}
