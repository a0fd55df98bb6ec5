package org.teldatix.internal.game.config;

import java.util.Optional;

/**
 * Settings of one game: the number of rounds, the time-outs and the duration of a round.
 */
public final class GameConfig {

	private final int totalNumberOfRounds;
	/**
	 * Time-out in seconds, used for the build phase and for each round.
	 */
	private final Optional<Long> timeOut;
	/**
	 * Duration of a round in milliseconds.
	 */
	private final long roundTime;

	/**
	 * @param totalNumberOfRounds the number of rounds of the execution phase
	 * @param timeOut the time-out in seconds for the build phase and for each round, if any
	 * @param roundTime the duration of a round in milliseconds
	 */
	public GameConfig(final int totalNumberOfRounds, final Optional<Long> timeOut, final long roundTime) {
		this.totalNumberOfRounds = totalNumberOfRounds;
		this.timeOut = timeOut;
		this.roundTime = roundTime;
	}

	public int getTotalNumberOfRounds() {
		return totalNumberOfRounds;
	}

	public Optional<Long> getBuildPhaseTimeOut() {
		return timeOut;
	}

	public Optional<Long> getRoundTimeOut() {
		return timeOut;
	}

	public long getRoundTime() {
		return roundTime;
	}
}
