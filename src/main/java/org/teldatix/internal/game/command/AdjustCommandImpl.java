package org.teldatix.internal.game.command;

import org.teldatix.api.command.AdjustmentCommand;
import org.teldatix.api.command.CannotAssignCommandException;
import org.teldatix.api.model.Controllable;
import org.teldatix.internal.game.GameEngine;

/**
 * Base Adjust Command Implementation providing basic functionality for adjusting
 * producer and consumer.
 *
 */
public abstract class AdjustCommandImpl implements AdjustmentCommand {

	/**
	 * Base for producer and consumer adjustments. Assigning starts a countdown and each execute
	 * call advances it; the amount is applied only when the countdown ends.
	 */
	private final Controllable target;
	protected final int amount;
	protected final GameEngine engine;
	private boolean canExecute = true;
	private int remainingTime;

	public AdjustCommandImpl(final Controllable target, final int amount, final GameEngine engine) {
        this.target = target;
		this.amount = amount;
		this.engine = engine;
	}

  @Override
	  public void assign() throws CannotAssignCommandException {
		if (!engine.isInExecutionPhase()) {
			throw new CannotAssignCommandException(
					"Can only excute adjustment command in execution phase.");
		}
		if (!canExecute) {
			throw new CannotAssignCommandException("Can only excute adjustment command once.");
		}
		if (target.isAdjusting()) {
			throw new CannotAssignCommandException(
					"Cannot assign command while target producer is adjusting.");
		}
		// In the first round the countdown is 1, so the next execute applies the amount. Later
		// rounds wait the target's adjustment time. The once-only flag is set only after every
		// check above has passed.
		this.remainingTime = engine.isInFirstRound() ? 1 : target.getAdjustmentTime();
		this.canExecute = false;
	}

	protected int getRemainingTime() {
		return remainingTime;
	}

	public abstract void setTarget(boolean isAdjusting, int adjustmentTime);

	@Override
	public int getAmount() {
		return amount;
	}

	public abstract void execute();

	/**
	 * Executes the command with respect to remaining time until the adjustment is done
	 * will cap at maximum energy level and 0 if adjusting goes below.
	 * 
	 * @param reqProvEnergyLevel The current energy level being requested or provided
	 * @param maxEnergyLevel The maximum energy level of the target
	 * @return The new energy level
	 */
	protected int execute(final int reqProvEnergyLevel, final int maxEnergyLevel) {
		// With a countdown of 3, the first call moves it to 2 and the second to 1, leaving the
		// level unchanged. The third call applies the amount and sets it to 0. A countdown of 0
		// returns the level as given.
		if (remainingTime < 0) {
			throw new IllegalStateException("Should be removed by command manager if remaining time less 0.");
		}
		int actual = reqProvEnergyLevel;
		// Clamped at both ends. At level 8 with maximum 10, an amount of +5 gives 10. At level 3,
		// an amount of -5 gives 0.
		if (remainingTime == 1) {
			// Value must not go below 0 or above maximum energy level
			if (amount < 0) {
				if (actual + amount < 0) {
					actual = 0;
				} else {
					actual += amount;
				}
			} else {
				if (actual + amount > maxEnergyLevel) {
					actual = maxEnergyLevel;
				} else {
					actual += amount;
				}
			}
			remainingTime = 0;
		} else if (remainingTime > 1) {
			remainingTime--;
		}
		
		return actual;
	}

	/**
	 * Also true before assign, because the countdown starts at 0.
	 */
	public boolean isDone() {
		return remainingTime < 1;
	}
	
	public Controllable getTarget() {
		return target;
	}

}
