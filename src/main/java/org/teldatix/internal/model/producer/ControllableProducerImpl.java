package org.teldatix.internal.model.producer;

import org.teldatix.api.model.producer.ControllableProducer;
import org.teldatix.api.model.producer.ProducerType;

/**
 * Base of the power plants whose provided energy level is adjusted by commands. An adjustment
 * takes the plant's adjustment time; meanwhile the plant is adjusting.
 */
public abstract class ControllableProducerImpl extends ProducerImpl implements ControllableProducer {

	private final int adjustmentTime;
	private boolean adjusting;
	private int remainingAdjustmentTime;

	protected ControllableProducerImpl(final ProducerType type, final int xPos, final int yPos,
			final int maximumEnergyLevel, final int adjustmentTime) {
		super(type, xPos, yPos, maximumEnergyLevel);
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
