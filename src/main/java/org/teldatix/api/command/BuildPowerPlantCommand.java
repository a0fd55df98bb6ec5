package org.teldatix.api.command;

import org.teldatix.api.model.PlantLocation;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Represents the construction of a power plant. It is a command that constructs
 * a power plant of the given type on the targeted PlantLocation.
 *
 */
public interface BuildPowerPlantCommand extends Command {

	/**
	 * Executes this power plant build command
	 * 
	 * @throws CannotExecuteCommandException
	 *             if an problem has occured during the execution
	 */
	void execute() throws CannotExecuteCommandException;

	/**
	 * Returns the target location of the power plant
	 * 
	 * @return PlantLocation, the location for bulding the power plant
	 */
	PlantLocation getTarget();

	/**
	 * Returns the type of the power plant that shall be build
	 * 
	 * @return ProducerType, the power palnt type
	 */
	ProducerType getType();
}
