/*
 * Writes a set of column values to the note at a given Uri through the ContentResolver when
 * executed. Construction first queries that row and copies its title, modified, contents, time and
 * bgid columns into cachedValues, so the row's state before any update is captured.
 */
package com.elterio.commands;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import allaria.agenda.diary.App;

public class UpdateCommand extends Command {

  private ContentResolver resolver = null;
  private ContentValues values = null;
  private ContentValues cachedValues = new ContentValues();
  private static final String PROJECTION[] = {
      "title",
      "modified",
      "contents",
      "time",
      "bgid"
  };

  public UpdateCommand(Uri uri, ContentValues values) {
    super("com.gnod.command.UpdateNoteCommand", uri);

    resolver = App.getContext().getContentResolver();
    this.values = values;

    // DB에서 제목, 수정일, 내용을 읽어둠.
    Cursor cursor = resolver.query(uri, PROJECTION, null, null, null);
    // The getters below index columns in PROJECTION order (0 title through 4 bgid), so the Uri
    // must match an existing row for these reads to work.
    cursor.moveToFirst();
    cachedValues.put("title", cursor.getString(0));
    cachedValues.put("modified", cursor.getLong(1));
    cachedValues.put("contents", cursor.getString(2));
    cachedValues.put("time", cursor.getString(3));
    cachedValues.put("bgid", cursor.getInt(4));
    cursor.close();
  }

  @Override
  protected void execute() {
    resolver.update(getUri(), values, null, null);
  }

}
