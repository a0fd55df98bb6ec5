package org.teldatix.internal.game;

/**
 * Signals that a {@link org.teldatix.api.Game} has to be aborted.
 */
public class GameOverException extends RuntimeException {
	private static final long serialVersionUID = 9080571264119267960L;

	/**
	 * Unchecked, so it leaves executionPhase and the round task without a throws clause.
	 */
	public GameOverException(String msg) {
		super(msg);
	}

}
