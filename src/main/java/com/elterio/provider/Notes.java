package com.elterio.provider;

import android.net.Uri;

/**
 * Names of the notes provider: its URI and the columns of the notes table.
 */
public final class Notes {

  public static final String AUTHORITY = "com.elterio.provider.Notes";
  public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");

  public static final String _ID = "_id";
  public static final String TITLE = "title";
  public static final String CONTENTS = "contents";
  /** Last change, in milliseconds. */
  public static final String MODIFIED = "modified";
  /** MODIFIED as text, in the date format chosen in the list's date popup (made when read). */
  public static final String TIME = "time";
  public static final String BGID = "bgid";

  /** The one order of the notes list. */
  public static final String DEFAULT_SORT_ORDER = _ID + " ASC";

  /**
   * SimpleDateFormat patterns for TIME, one per RadioButton of popup_date, in the same order;
   * MemoListActivityNew.dateFormat is an index into this array.
   */
  public static final String[] DATE_FORMATS = {
      "yyyy-MM-dd HH:mm",
      "MM/dd/yyyy HH:mm",
      "dd.MM.yyyy HH:mm"
  };
}
