/*
 * Inserts notes through the content resolver and checks that a single-note URI limits query,
 * update and delete to that one row, even when a selection is also given.
 */
package com.elterio.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesProviderTest {

	private final ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri add(String title, long ms) {
		ContentValues v = new ContentValues();
		v.put(Notes.TITLE, title);
		v.put(Notes.MODIFIED, ms);
		// Returns the URI of the new row.
		return r.insert(Notes.CONTENT_URI, v);
	}

	private static ContentValues title(String t) {
		ContentValues v = new ContentValues();
		v.put(Notes.TITLE, t);
		return v;
	}

	// Titles at the URI, in list order.
	private String titles(Uri uri) {
		Cursor c = r.query(uri, null, null, null, Notes.DEFAULT_SORT_ORDER);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) b.append(c.getString(c.getColumnIndex(Notes.TITLE))).append(';');
		c.close();
		return b.toString();
	}

	@Test
	public void oneNoteUriNarrowsQueryUpdateAndDelete() {
		Uri a = add("a", 0);
		Uri b = add("b", 0);
		add("c", 0);
		// Ids start at 1 here, so the second insert gets id 2.
		assertEquals(ContentUris.withAppendedId(Notes.CONTENT_URI, 2), b);
		assertEquals("b;", titles(b));
		assertEquals("a;b;c;", titles(Notes.CONTENT_URI));
		assertEquals(1, r.update(b, title("B"), null, null));
		assertEquals("a;B;c;", titles(Notes.CONTENT_URI));
		// The selection matches row b's new title, so the count is 1.
		assertEquals(1, r.update(b, title("B"), Notes.TITLE + " = ?", new String[] { "B" }));
		// Title "c" belongs to another row. Combined with b's id, the selection matches nothing
		// and the count is 0.
		assertEquals(0, r.update(b, title("x"), Notes.TITLE + " = ?", new String[] { "c" }));
		// Only note a is deleted, so B and c remain.
		assertEquals(1, r.delete(a, null, null));
		assertEquals("B;c;", titles(Notes.CONTENT_URI));
	}
}
