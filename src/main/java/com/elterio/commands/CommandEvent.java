package com.elterio.commands;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * Runs commands and tells the registered listeners about each one (App's shared helper).
 */
public class CommandEvent {

  private List<CommandListener> listeners = new ArrayList<CommandListener>();

  public void addCommandListener(CommandListener listener) {
    listeners.add(listener);
  }

  public void removeCommandListener(CommandListener listener) {
    listeners.remove(listener);
  }

  /**
   * Runs the command, then tells each listener; the event's source is this helper.
   */
  public void execute(CommandBase command) {
    // The command runs first, so each listener sees its effect.
    command.execute();
    EventObject event = new EventObject(this);
    // Listeners hear in the order they were added; adding or removing one inside onCommand makes
    // this loop throw.
    for (CommandListener listener : listeners) {
      listener.onCommand(event, command);
    }
  }

  /**
   * Lets go of all listeners.
   */
  public void release() {
    listeners.clear();
  }
}
