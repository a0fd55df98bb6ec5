package org.teldatix.internal.game;

/**
 * Helpers for the engine's calculations.
 */
final class EngineUtils {

	private EngineUtils() {
	}

	/**
	 * Returns part divided by total, or 0 when total is 0 (e.g. no line capacity or no producer
	 * delivering energy).
	 */
	static double computeRatio(final int part, final int total) {
		if (total == 0) {
			return 0;
		}
		return (double) part / total;
	}
}
