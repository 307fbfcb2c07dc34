package com.elterio.commands;

import android.net.Uri;

/**
 * A named command on a URI; subclasses do their work in execute().
 */
public abstract class Command extends CommandBase {

  private String name = null;
  private Uri uri = null;

  public Command(String name, Uri uri) {
    this.name = name;
    this.uri = uri;
  }

  public Uri getUri() {
    return uri;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }

  /**
   * Always true here; a subclass overrides this to refuse undo.
   */
  public boolean isUndoable() {
    return true;
  }
}
