/*
 * Inserts one row through the application's ContentResolver when executed and hands the Uri
 * returned by insert to setUri, so the new row's address is kept on the command.
 */
package com.elterio.commands;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import allaria.agenda.diary.App;

public class InsertCommand extends Command{

  private ContentResolver resolver = null;
  private ContentValues values = null;
  private Uri uri = null;

  public InsertCommand(Uri uri, ContentValues values) {
    super("com.gnod.command.InsertNodeCommand", null);

    resolver = App.getContext().getContentResolver();
    this.uri = uri;
    this.values = values;
  }

  @Override
  protected void execute() {
    Uri uri = resolver.insert(this.uri, values);
    setUri(uri);

  }
}
