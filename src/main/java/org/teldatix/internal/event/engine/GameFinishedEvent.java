package org.teldatix.internal.event.engine;

/**
 * Posted when a game ends, with its final score.
 */
public final class GameFinishedEvent {

	private final double score;

	public GameFinishedEvent(final double score) {
		this.score = score;
	}

	public double getScore() {
		return score;
	}
}
