package org.teldatix.internal.event;

import com.google.common.eventbus.EventBus;

/**
 * The application's event bus. Events are delivered synchronously on the posting thread to the
 * {@link com.google.common.eventbus.Subscribe} methods of the registered objects.
 */
public class SopraEventBus {

	private final EventBus eventBus = new EventBus();

	/**
	 * Delivers the event to all subscribers before returning.
	 */
	public void post(final Object event) {
		eventBus.post(event);
	}

	public void register(final Object listener) {
		eventBus.register(listener);
	}

	/**
	 * Removes the listener; null or an object that is not registered is ignored.
	 */
	public void unregister(final Object listener) {
		if (listener == null) {
			return;
		}
		try {
			eventBus.unregister(listener);
		} catch (final IllegalArgumentException e) {
			// not registered
		}
	}
}
