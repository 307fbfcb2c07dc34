/*
 * Content provider over one SQLite table of notes, with a UriMatcher that tells the whole table
 * apart from one row by id. Every query, update and delete goes through selectionFor and argsFor,
 * which add an _id = ? clause and the id argument for a single-note URI, so callers can still pass
 * their own selection. Writes notify the resolver so cursors registered on the URI reload. Queries
 * return a TimeCursor that reformats the time column on each read.
 */
package com.elterio.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import allaria.agenda.diary.MemoListActivityNew;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SQLite store of the notes, at Notes.CONTENT_URI (all notes) and CONTENT_URI/<id> (one note).
 */
public class NotesProvider extends ContentProvider {

  private static final String TABLE = "notes";
  private static final int NOTES = 1;
  private static final int NOTE_ID = 2;
  /**
   * Any URI that is not notes/<number> keeps the caller's selection unchanged, so it acts like the
   * collection URI.
   */
  private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
  static {
    matcher.addURI(Notes.AUTHORITY, "notes", NOTES);
    // The # wildcard matches only a numeric path segment, such as notes/7.
    matcher.addURI(Notes.AUTHORITY, "notes/#", NOTE_ID);
  }

  private DatabaseHelper helper;

  private static class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
      super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // bgid is 0 when an insert leaves it out; AUTOINCREMENT keeps the ids of deleted notes from
      // being handed out again.
      db.execSQL("CREATE TABLE " + TABLE + " (" + Notes._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
          + Notes.TITLE + " TEXT, " + Notes.CONTENTS + " TEXT, " + Notes.MODIFIED + " INTEGER, "
          + Notes.TIME + " TEXT, " + Notes.BGID + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Only version 1 exists.
    }
  }

  @Override
  public boolean onCreate() {
    helper = new DatabaseHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Cursor cursor = helper.getReadableDatabase().query(TABLE, projection,
        selectionFor(uri, selection), argsFor(uri, selectionArgs), null, null, sortOrder);
    // A cursor on CONTENT_URI also hears notifyChange on CONTENT_URI/<id>, because the observer
    // covers descendant URIs.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);
    return new TimeCursor(cursor);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // The uri argument is not used here; the returned URI is built from the new row id.
    long id = helper.getWritableDatabase().insert(TABLE, null, values);
    Uri note = ContentUris.withAppendedId(Notes.CONTENT_URI, id);
    getContext().getContentResolver().notifyChange(note, null);
    return note;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    int count = helper.getWritableDatabase().update(TABLE, values,
        selectionFor(uri, selection), argsFor(uri, selectionArgs));
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int count = helper.getWritableDatabase().delete(TABLE, selectionFor(uri, selection),
        argsFor(uri, selectionArgs));
    getContext().getContentResolver().notifyChange(uri, null);
    return count;
  }

  @Override
  public String getType(Uri uri) {
    if (matcher.match(uri) == NOTE_ID) {
      return "vnd.android.cursor.item/vnd.elterio.note";
    }
    return "vnd.android.cursor.dir/vnd.elterio.note";
  }

  // A CONTENT_URI/<id> URI narrows the selection to that note; the id goes in as the last
  // parameter (appendSelectionArgs needs a non-null second array).
  private static String selectionFor(Uri uri, String selection) {
    if (matcher.match(uri) == NOTE_ID) {
      // With a null selection on notes/7 the clause is just _id = ?; with title = ? it becomes
      // (title = ?) AND (_id = ?).
      return DatabaseUtils.concatenateWhere(selection, Notes._ID + " = ?");
    }
    return selection;
  }

  private static String[] argsFor(Uri uri, String[] selectionArgs) {
    if (matcher.match(uri) == NOTE_ID) {
      // Args {"a"} become {"a", "7"}, matching the placeholder order.
      return DatabaseUtils.appendSelectionArgs(selectionArgs,
          new String[] { uri.getLastPathSegment() });
    }
    return selectionArgs;
  }

  // "time" reads as "modified" in the date format chosen last, so a new choice shows on every note.
  private static class TimeCursor extends CursorWrapper {
    TimeCursor(Cursor cursor) {
      super(cursor);
    }

    @Override
    public String getString(int column) {
      // Looked up on each call; it is -1 when the projection left out modified, and time is then
      // returned as stored.
      int modified = getColumnIndex(Notes.MODIFIED);
      if (column == getColumnIndex(Notes.TIME) && modified >= 0) {
        // dateFormat indexes DATE_FORMATS; for example, 1 gives MM/dd/yyyy HH:mm.
        return new SimpleDateFormat(Notes.DATE_FORMATS[MemoListActivityNew.dateFormat])
            .format(new Date(getLong(modified)));
      }
      return super.getString(column);
    }
  }
}
