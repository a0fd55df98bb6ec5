package solutions.exercise1;

import org.teldatix.api.exercises.ExerciseSubmission;
import org.teldatix.api.exercises.exercise1.SimpleProducer;

/**
 * A solar power plant: a simple energy node whose producer name is its node name followed by
 * ": SolarPowerPlant".
 */
public class SimpleSolarPowerPlantImpl extends SimpleEnergyNodeImpl implements SimpleProducer, ExerciseSubmission {

	public SimpleSolarPowerPlantImpl(int x, int y) {
		super(x, y);
	}

	@Override
	public String getProducerName() {
		return getName() + ": SolarPowerPlant";
	}
}
