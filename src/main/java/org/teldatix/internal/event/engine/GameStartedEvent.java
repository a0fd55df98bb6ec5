package org.teldatix.internal.event.engine;

import org.teldatix.internal.game.config.GameConfig;

/**
 * Posted when a game is started, with its configuration.
 */
public final class GameStartedEvent {

	private final GameConfig config;

	public GameStartedEvent(final GameConfig config) {
		this.config = config;
	}

	public GameConfig getConfig() {
		return config;
	}
}
