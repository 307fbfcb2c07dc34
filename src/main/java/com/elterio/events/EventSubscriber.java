/*
 * Base for objects that react to commands reported through the application's helper and can stage
 * one command of their own to run later. register and unregister attach and detach a single
 * listener, which hands each event's source, cast to CommandEvent, and the command to
 * handleCommand. complete runs the staged command through the helper only when it reports ready,
 * and clears the slot either way.
 */
package com.elterio.events;

import com.elterio.commands.CommandBase;
import com.elterio.commands.CommandEvent;
import com.elterio.commands.CommandListener;

import allaria.agenda.diary.App;

import java.util.EventObject;

public abstract class EventSubscriber {

  private CommandBase currentCommand = null;

  private CommandListener listener = new CommandListener() {
    @Override
    public void onCommand(EventObject event, CommandBase command) {
      // The event source must be a CommandEvent, or this cast throws ClassCastException.
      CommandEvent command_event = (CommandEvent) event.getSource();
      handleCommand(command_event, command);
    }
  };

  /**
   * 등록 리스너
   */
  public void register() {
    App.getHelper().addCommandListener(listener);
  }

  /**
   * 해제
   */
  public void unregister() {
    App.getHelper().removeCommandListener(listener);
  }

  protected void postCurrentCommand() {
    CommandBase command = getCurrentCommand();

    if (command != null && command.isReady()) {
      postCommand(command);
    }

    setCurrentCommand(null);
  }

  public void complete() {
    postCurrentCommand();
  }

  protected abstract void handleCommand(CommandEvent command_event, CommandBase command);


  protected void postCommand(CommandBase command) {
    App.getHelper().execute(command);
  }

  public CommandBase getCurrentCommand() {
    return currentCommand;
  }

  public void setCurrentCommand(CommandBase command) {
    this.currentCommand = command;
  }

}
