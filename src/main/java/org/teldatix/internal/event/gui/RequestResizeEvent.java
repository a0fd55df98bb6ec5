package org.teldatix.internal.event.gui;

/**
 * Posted to ask the main window to post a new {@link ResizeEvent}.
 */
public final class RequestResizeEvent {
}
