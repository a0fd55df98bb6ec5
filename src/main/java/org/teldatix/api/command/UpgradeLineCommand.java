package org.teldatix.api.command;

import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;

/**
 * Represents the upgrade of a PowerLine. It is a command that changes a power line to another
 * power line type.
 *
 */
public interface UpgradeLineCommand extends Command {

	/**
	 * Executes this power line upgrade command
	 * 
	 * @throws CannotExecuteCommandException
	 *             if an problem has occured during the execution
	 */
	void execute() throws CannotExecuteCommandException;

	/**
	 * Returns the target PowerLineType for the target PowerLine
	 * 
	 * @return PowerLineType, the target PowerLineType for the target PowerLine
	 */
	PowerLineType getType();

	/**
	 * Returns the target PowerLine
	 * 
	 * @return PowerLine, the target
	 */
	PowerLine getTarget();
}
