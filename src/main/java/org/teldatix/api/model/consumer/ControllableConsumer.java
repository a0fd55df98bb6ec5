package org.teldatix.api.model.consumer;

import org.teldatix.api.model.Controllable;

/**
 * Interface for controllable {@link Consumer}s.
 *
 */
public interface ControllableConsumer extends Consumer, Controllable {
}
