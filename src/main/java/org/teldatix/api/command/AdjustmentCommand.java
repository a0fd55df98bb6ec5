package org.teldatix.api.command;

/**
 * Represents an adjustment of an energy producer's production. It is a command
 * that changes the amount of energy a power plant produces.
 *
 */
public interface AdjustmentCommand extends Command {

	/**
	 * Assigns the amount of units that will be added to the producers energy
	 * level
	 * 
	 * @throws CannotAssignCommandException
	 *             if the command cannot be assigned
	 */
	void assign() throws CannotAssignCommandException;

	/**
	 * Returns the energy level adjustment
	 * 
	 * @return int, the amount by which the energy level is changed
	 */
	int getAmount();
}
