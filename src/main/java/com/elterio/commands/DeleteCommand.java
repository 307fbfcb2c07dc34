/*
 * A Command that, when CommandEvent runs it, deletes the rows at its URI through the given
 * ContentResolver; its name is this class's full name.
 */
package com.elterio.commands;

import android.content.ContentResolver;
import android.net.Uri;

public class DeleteCommand extends Command {

  private ContentResolver resolver = null;

  public DeleteCommand(ContentResolver resolver, Uri uri) {
    super("com.elterio.commands.DeleteCommand", uri);
    this.resolver = resolver;
  }

  @Override
  protected void execute() {
    // Deletes the note at the command's URI.
    resolver.delete(getUri(), null, null);
  }
}
