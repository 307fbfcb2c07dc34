/*
 * Binds note rows from a cursor through SimpleCursorAdapter's column-to-view mapping, then
 * restyles each bound row: it removes the background of the row's front view and paints the title
 * and time text in the font color read from SettingsStore.
 */
package com.elterio.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import allaria.agenda.diary.R;
import allaria.agenda.diary.SettingsStore;

public class NoteCursorAdapter extends SimpleCursorAdapter {

  public NoteCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
    super(context, layout, c, from, to);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return super.getView(position, convertView, parent);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    super.bindView(view, context, cursor);

    // A new SettingsStore is built on each bind, so the font color is read again for every row
    // that is bound.
    final SettingsStore settings = new SettingsStore(context);
    // The font color is applied to both text views.
    int fontColor = settings.getFontColor();

    View front = view.findViewById(R.id.listitem_front);
    TextView titleView = (TextView) view.findViewById(R.id.list_item_title);
    TextView timeView = (TextView) view.findViewById(R.id.list_item_time);

    // Background
    front.setBackgroundResource(0);

    // Text
    titleView.setTextColor(fontColor);
    timeView.setTextColor(fontColor);
  }
}
