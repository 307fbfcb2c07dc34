package com.elterio.commands;

/**
 * Something CommandEvent can run.
 */
public abstract class CommandBase {

  /**
   * EventSubscriber posts only commands that are ready.
   */
  public boolean isReady() {
    // Always ready unless a subclass overrides this.
    return true;
  }

  /**
   * Does the command's work; CommandEvent.execute calls it.
   */
  protected abstract void execute();
}
