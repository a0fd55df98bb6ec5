package org.teldatix.internal.event.engine;

/**
 * Posted when a game cannot start or aborts with an exception.
 */
public final class GameExceptionEvent {

	private final Exception exception;

	public GameExceptionEvent(final Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
