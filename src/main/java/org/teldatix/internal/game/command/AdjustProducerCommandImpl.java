package org.teldatix.internal.game.command;

import org.teldatix.api.command.AdjustProducerCommand;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.internal.game.GameEngine;
import org.teldatix.internal.model.producer.ControllableProducerImpl;

/**
 * Producer adjustment that changes the provided energy level of a controllable producer.
 */
public class AdjustProducerCommandImpl extends AdjustCommandImpl implements AdjustProducerCommand {
	/** The controllable producer targeted */
	private final ControllableProducerImpl target;
	
		
	public AdjustProducerCommandImpl(final ControllableProducerImpl target, final int amount, final GameEngine engine) {
		super(target, amount, engine);
		this.target = target;
	}
	
	@Override
	public void assign() throws CannotAssignCommandException {
		// The range check runs first and uses the provided power at assign time. At 7 provided
		// with maximum 10, an amount of -8 gives -1 and is rejected. The base checks follow and
		// start the countdown.
		if(amount + target.getProvidedPower() > target.getMaximumEnergyLevel()) {
			throw new CannotAssignCommandException("Currently provided energy and requested amount exceeds maximum energy level.");
		}
		if(amount + target.getProvidedPower() < 0) {
			throw new CannotAssignCommandException("Currently provided energy and requested amount falls below 0.");
		}
		super.assign();
		// The command reaches the engine only if every check passed.
		engine.assignAdjustmentCommand(this);
	}
	
	@Override
	public void execute() {
		// Reads the current provided level on every call, so clamping applies to the level when
		// the amount takes effect.
		int newLevel = super.execute(target.getProvidedPower(), target.getMaximumEnergyLevel());
		target.setProvidedEnergyLevel(newLevel);		
	}

	@Override
	public int getAmount() {
		return amount;
	}

	@Override
	public ControllableProducer getTarget() {
		return target;
	}

	@Override
	public void setTarget(boolean isAdjusting, int adjustmentTime) {
		target.setAdjusting(isAdjusting);
		target.setRemainingAdjustmentTime(adjustmentTime);
	}	

}
