package org.teldatix.internal.util;

import java.util.function.Consumer;

/**
 * Helpers for casting objects to a given type.
 */
public final class CastUtil {

	private CastUtil() {
	}

	/**
	 * Casts the object to the given type.
	 *
	 * @param o the object to cast
	 * @param type the target type
	 * @return the object as the target type
	 * @throws ClassCastException if the object is not an instance of the type
	 */
	public static <T> T cast(final Object o, final Class<T> type) {
		return type.cast(o);
	}

	/**
	 * Runs the action with the object if it is an instance of the given type, and does nothing
	 * otherwise.
	 *
	 * @param o the object to check
	 * @param type the type the object has to have
	 * @param action the action to run with the cast object
	 */
	public static <T> void runIfIsInstance(final Object o, final Class<T> type, final Consumer<? super T> action) {
		if (type.isInstance(o)) {
			action.accept(type.cast(o));
		}
	}
}
