/*
 * Raises a power line to a later line type during the build phase, at most once per command
 * object. execute checks the phase, single use and type order, then sets the line's type and
 * reports the command to the engine.
 */
package org.teldatix.internal.game.command;

import org.teldatix.api.command.CannotExecuteCommandException;
import org.teldatix.api.command.UpgradeLineCommand;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.model.PowerLineImpl;

public class UpgradeLineCommandImpl implements UpgradeLineCommand {
	/** The target power line to be upgraded */
	private final PowerLineImpl target;
	/** The type of power line the target is upgraded to */
	private final PowerLineType type;
	private final GameEngine engine;
	/**
	 * Cleared only at the end of a successful execute, so an attempt that throws leaves the
	 * command usable.
	 */
	private boolean canExecute = true;
	
	public UpgradeLineCommandImpl(final PowerLineImpl target, final PowerLineType type, final GameEngine engine) {
		this.target = target;
		this.type = type;
		this.engine = engine;
	}

	@Override
	public void execute() throws CannotExecuteCommandException {
		if (!engine.isInBuildPhase()) {
			throw new CannotExecuteCommandException("Command can only be executed during build phase.");
		}
		if (!canExecute) {
			throw new CannotExecuteCommandException("Command can only be executed once.");
		}
		// Enum declaration order decides: the new type must come after the current one, so the
		// same type gives 0 and is rejected.
		if (type.compareTo(target.getType()) <= 0) {
			throw new CannotExecuteCommandException("Target capacity needs to be greater than actual capacity.");
		}
		target.setType(type);
		engine.fireExecutedCommand(this);
		canExecute = false;
	}

	@Override
	public PowerLineType getType() {
		return this.type;
	}
	
	@Override
	public PowerLine getTarget() {
		return target;
	}
}
