package org.teldatix.internal.model;

import org.teldatix.api.PowerLineConfig;
import org.teldatix.api.model.EnergyNode;
import org.teldatix.api.model.PowerLine;
import org.teldatix.api.model.PowerLineType;

/**
 * A power line between two energy nodes. Its capacity follows its type, as the power line
 * configuration gives it. Lines keep identity equality.
 */
public class PowerLineImpl implements PowerLine {

	private EnergyNode start;
	private EnergyNode end;
	private PowerLineType type;
	private final PowerLineConfig config;
	private int flow;

	public PowerLineImpl(final EnergyNode start, final EnergyNode end, final PowerLineType type,
			final PowerLineConfig config) {
		this.start = start;
		this.end = end;
		this.type = type;
		this.config = config;
	}

	@Override
	public EnergyNode getStart() {
		return start;
	}

	void setStart(final EnergyNode start) {
		this.start = start;
	}

	@Override
	public EnergyNode getEnd() {
		return end;
	}

	void setEnd(final EnergyNode end) {
		this.end = end;
	}

	@Override
	public PowerLineType getType() {
		return type;
	}

	/**
	 * Changes the type, and with it the capacity.
	 */
	public void setType(final PowerLineType type) {
		this.type = type;
	}

	@Override
	public int getCapacity() {
		return config.getCapacity(type);
	}

	@Override
	public int getFlow() {
		return flow;
	}

	public void setFlow(final int flow) {
		this.flow = flow;
	}
}
