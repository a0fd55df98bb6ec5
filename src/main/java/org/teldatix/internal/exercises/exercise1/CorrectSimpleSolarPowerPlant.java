package org.teldatix.internal.exercises.exercise1;

import org.teldatix.api.exercises.exercise1.SimpleProducer;

/**
 * Correct implementation of a simple solar power plant.
 *
 */
public class CorrectSimpleSolarPowerPlant extends CorrectSimpleEnergyNode implements SimpleProducer {

	/**
	 * Constructor of a simple solar power plant.
	 * @param x X position of the plant.
	 * @param y Y position of the plant.
	 */
	public CorrectSimpleSolarPowerPlant(int x, int y) {
		// The position is stored entirely by the parent class.
		super(x, y);
	}

	@Override
	public String getProducerName() {
		// If getName() returns "N", the producer name is "N: SolarPowerPlant".
		return super.getName() + ": SolarPowerPlant";
	}

}
