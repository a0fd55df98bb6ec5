package org.teldatix.api.model.producer;

import org.teldatix.api.model.Controllable;

/**
 * Interface for controllable {@link Producer}s.
 *
 */
public interface ControllableProducer extends Producer, Controllable {
}
