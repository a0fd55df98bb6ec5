package org.teldatix.api.command;

/**
 * Signals that a command could not hold all pre-requisites to be executed.
 */
public class CannotExecuteCommandException extends Exception {

	/**
	 * Fixed at 1 so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	public CannotExecuteCommandException(String string) {
		super(string);
	}

}
