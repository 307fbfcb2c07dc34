package com.elterio.commands;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.elterio.data.ActivityHost;
import com.elterio.provider.Notes;

import allaria.agenda.diary.App;
import allaria.agenda.diary.EditorActivity;

/**
 * Base of BackwardCommand and ForwardCommand: they move App's note position, then refresh.
 */
public abstract class StepCommand extends Command {

  private Context context = null;
  private ActivityHost host = null;

  public StepCommand(Context context, ActivityHost host) {
    // No URI yet; refresh finds the note from the cursor and sets it on the host.
    super("com.elterio.commands.StepCommand", null);
    this.context = context;
    this.host = host;
  }

  public ActivityHost getHost() {
    return host;
  }

  /**
   * Makes the note at list position App.getNotePosition() the current note and opens the editor on it.
   */
  protected void refresh() {
    Cursor cursor = host.getNotesCursor();
    // App.getNotePosition() must name an existing row; ActivityHost.canStepBackward and
    // canStepForward test that.
    cursor.moveToPosition(App.getNotePosition());
    Uri note = ContentUris.withAppendedId(Notes.CONTENT_URI,
        cursor.getLong(cursor.getColumnIndexOrThrow(Notes._ID)));
    cursor.close();
    host.setUri(note);

    // An EDIT editor, so a later save updates this note; the old editor closes.
    Intent intent = new Intent(Intent.ACTION_EDIT, note, context, EditorActivity.class);
    context.startActivity(intent);
    // Only an Activity context is finished; with any other context the old screen stays open.
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }
}
