package com.elterio.events;

import com.elterio.commands.Command;
import com.elterio.commands.CommandBase;
import com.elterio.commands.CommandEvent;

import java.util.LinkedList;

/**
 * The one command queue of the list and the editor. Queued commands run in order, each posted
 * through App's shared helper.
 */
public class CommandQueue extends EventSubscriber {

  /**
   * Made when the class loads; the private constructor keeps it the single queue.
   */
  private static final CommandQueue instance = new CommandQueue();

  private LinkedList<Command> queue = new LinkedList<Command>();

  private CommandQueue() {
  }

  public static CommandQueue getInstance() {
    return instance;
  }

  public void start() {
    register();
  }

  public void stop() {
    unregister();
  }

  public void enqueue(Command command) {
    queue.add(command);
  }

  /**
   * Runs and empties the queue, oldest command first.
   */
  public void executeAll() {
    while (!queue.isEmpty()) {
      // poll takes the head, so commands are made current and posted in the order enqueued.
      setCurrentCommand(queue.poll());
      postCurrentCommand();
    }
  }

  @Override
  protected void handleCommand(CommandEvent command_event, CommandBase command) {
    // The queue has nothing to do after a command has run.
  }
}
