package com.elterio.commands;

import java.util.EventObject;

/**
 * Told by CommandEvent after each command it runs.
 */
public interface CommandListener {
  /**
   * The event's source is the CommandEvent that ran the command.
   */
  void onCommand(EventObject event, CommandBase command);
}
