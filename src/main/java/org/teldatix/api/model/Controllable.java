package org.teldatix.api.model;

/**
 * An energy node whose energy level can be adjusted.
 */
public interface Controllable {

	boolean isAdjusting();

	int getAdjustmentTime();
}
