package org.teldatix.api.command;

/**
 * Signals that a command could not hold all pre-requisites for an assignment and could thus not
 * be registered within the internal game state.
 */
public class CannotAssignCommandException extends Exception {

	/**
	 * Fixed at 1 so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	public CannotAssignCommandException(String string) {
		super(string);
	}

}
