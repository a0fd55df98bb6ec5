package org.teldatix.internal.game.command;

import org.teldatix.api.command.AdjustConsumerCommand;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.model.consumer.ControllableConsumer;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.model.consumer.ControllableConsumerImpl;

/**
 * Consumer adjustment that changes the required energy level of a controllable consumer.
 */
public class AdjustConsumerCommandImpl extends AdjustCommandImpl implements AdjustConsumerCommand {
	/** The controllable consumers target */
	private final ControllableConsumerImpl target;
	
	public AdjustConsumerCommandImpl(ControllableConsumerImpl target,
			int amount, GameEngine engine) {
		super(target, amount, engine);
		this.target = target;
	}

	@Override
	public void assign() throws CannotAssignCommandException {
		// The range check runs first and uses the required power at assign time. At 6 required
		// with maximum 10, an amount of 5 gives 11 and is rejected. The base checks follow: phase,
		// single use and target not adjusting. They also start the countdown.
		if(amount + target.getRequiredPower() > target.getMaximumEnergyLevel()) {
			throw new CannotAssignCommandException("Currently required energy and requested amount exceeds maximum energy level.");
		}
		if(amount +target.getRequiredPower() < 0) {
			throw new CannotAssignCommandException("Currently required energy and requested amount falls below 0.");
		}
		super.assign();
		// The command reaches the engine only if every check passed.
		engine.assignAdjustmentCommand(this);
	}

	@Override
	public void execute() {
		// Reads the current level on every call, so clamping applies to the level when the amount
		// takes effect.
		int newLevel = super.execute(target.getRequiredPower(), target.getMaximumEnergyLevel());
		target.setRequiredEnergyLevel(newLevel);
	}
	
	@Override
	public ControllableConsumer getTarget() {
		return target;
	}
	@Override
	public void setTarget(boolean isAdjusting, int adjustmentTime) {
		target.setAdjusting(isAdjusting);
		target.setRemainingAdjustmentTime(adjustmentTime);
	}
}
