package org.teldatix.api.command;

/**
 * Marker of all commands a game can issue.
 */
public interface Command {
}
