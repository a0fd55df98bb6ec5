package org.teldatix.internal.exercises;

/**
 * Thrown when a submitted class uses the internal reference implementations.
 */
public class CheatingException extends Exception {

	private static final long serialVersionUID = 1L;

	public CheatingException(String className) {
		super("Class " + className + " uses an internal reference implementation.");
	}
}
