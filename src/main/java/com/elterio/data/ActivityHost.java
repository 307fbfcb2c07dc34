package com.elterio.data;

import android.database.Cursor;
import android.net.Uri;

import com.elterio.provider.Notes;

import allaria.agenda.diary.App;

/**
 * The one holder of the current note URI, shared by the list, the editor and the step commands.
 */
public class ActivityHost {

  /**
   * Made when the class loads; the private constructor keeps it the only instance.
   */
  private static final ActivityHost instance = new ActivityHost();

  private Uri currentNote = null;

  private ActivityHost() {
  }

  public static ActivityHost getInstance() {
    return instance;
  }

  public void initialize() {
    // Nothing to load: notes are read through App's resolver when asked for.
  }

  /**
   * Sets the current note URI: the notes collection or one note.
   */
  public void setUri(Uri uri) {
    currentNote = uri;
  }

  public Uri getCurrentNote() {
    return currentNote;
  }

  public void clearCurrentNote() {
    currentNote = null;
  }

  /**
   * All notes in list order; list positions and App.getNotePosition() index this cursor.
   */
  public Cursor getNotesCursor() {
    // Each call opens a new cursor, which the caller closes.
    return App.getResolver().query(Notes.CONTENT_URI, null, null, null,
        Notes.DEFAULT_SORT_ORDER);
  }

  public boolean canStepBackward() {
    // At the first note this asks for -1, which moveToPosition refuses, so it is false.
    return hasNoteAt(App.getNotePosition() - 1);
  }

  public boolean canStepForward() {
    return hasNoteAt(App.getNotePosition() + 1);
  }

  public boolean hasNoteAt(int position) {
    Cursor cursor = getNotesCursor();
    // False for any position outside 0 to count - 1, and always false on an empty list.
    boolean exists = cursor.moveToPosition(position);
    cursor.close();
    return exists;
  }
}
