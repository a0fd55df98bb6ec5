package org.teldatix.internal.model.consumer;

import org.teldatix.api.model.consumer.ConsumerType;
import org.teldatix.api.model.consumer.ControllableConsumer;

/**
 * Base of the consumers whose required energy level is adjusted by commands. An adjustment takes
 * the consumer's adjustment time; meanwhile the consumer is adjusting.
 */
public abstract class ControllableConsumerImpl extends ConsumerImpl implements ControllableConsumer {

	private final int adjustmentTime;
	private boolean adjusting;
	private int remainingAdjustmentTime;

	protected ControllableConsumerImpl(final ConsumerType type, final String name, final int xPos, final int yPos,
			final int maximumEnergyLevel, final int adjustmentTime) {
		super(type, name, xPos, yPos, maximumEnergyLevel);
		this.adjustmentTime = adjustmentTime;
	}

	@Override
	public boolean isAdjusting() {
		return adjusting;
	}

	public void setAdjusting(final boolean adjusting) {
		this.adjusting = adjusting;
	}

	@Override
	public int getAdjustmentTime() {
		return adjustmentTime;
	}

	public void setRemainingAdjustmentTime(final int remainingAdjustmentTime) {
		this.remainingAdjustmentTime = remainingAdjustmentTime;
	}
}
