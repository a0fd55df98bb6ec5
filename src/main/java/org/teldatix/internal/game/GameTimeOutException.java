package org.teldatix.internal.game;

/***
 * Exception to be thrown when a round of a game has too little time left.
 *
 */
public class GameTimeOutException extends Exception {
	/**
	 * Checked; thrown from the round Callable, which may throw it, and seen by the caller as an
	 * ExecutionException.
	 */
	private static final long serialVersionUID = 3423894630892157207L;

}
