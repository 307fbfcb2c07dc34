/*
 * Tests of the notes list and editor over the app's content provider. Notes are inserted straight
 * through App.getResolver with the same text as title and contents and a given modified time;
 * list() opens home once per test and clicks its read button on every call, so each call builds a
 * new list screen that reflects the current data and preferences. Assertions read list rows from
 * the ListView's children, editor text from its contents field, and the stored rows through
 * stored(), which dumps them in _ID order.
 */
package allaria.agenda.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elterio.provider.Notes;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * Kept so that a test that opens the list twice goes through the same home screen; each click
	 * still starts a new list activity.
	 */
	private AaMainActivity home;

	private MemoListActivityNew list() {
		if (home == null) home = Flow.start();
		return click(home, R.id.btn_read);
	}

	private static void add(String body, long ms) {
		ContentValues v = new ContentValues();
		v.put(Notes.TITLE, body);
		v.put(Notes.CONTENTS, body);
		v.put(Notes.MODIFIED, ms);
		App.getResolver().insert(Notes.CONTENT_URI, v);
	}

	// Title and time of list row i, as laid out on the list screen.
	private static String row(MemoListActivityNew l, int i) {
		// getChildAt indexes views laid out on screen, not adapter positions, so this only holds
		// while every row fits on screen.
		View v = ((ListView) l.findViewById(R.id.notes_list)).getChildAt(i);
		return text(v, R.id.list_item_title) + "|" + text(v, R.id.list_item_time);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks adapter position i and returns the editor that the click started.
	 */
	private static EditorActivity tap(MemoListActivityNew l, int i) {
		shadowOf((ListView) l.findViewById(R.id.notes_list)).performItemClick(i);
		return Flow.follow(l);
	}

	private static <T extends Activity> T click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Flow.follow(a);
	}

	/**
	 * One "true" or "false" per child, each followed by a comma; four swatches with the third
	 * selected give "false,false,true,false,".
	 */
	private static String selected(ViewGroup g) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) b.append(g.getChildAt(i).isSelected()).append(',');
		return b.toString();
	}

	private static String body(EditorActivity e) {
		return text(e.getWindow().getDecorView(), R.id.editor_contents);
	}

	private static void type(EditorActivity e, String s) {
		((TextView) e.findViewById(R.id.editor_contents)).setText(s);
	}

	// Title, contents and modified of every stored note, in list order.
	private static String stored() {
		// Ordered by _ID, so rows come in insertion order; each is written as
		// title/contents/modified;, for example "B/B/1000000000000;".
		Cursor c = App.getResolver().query(Notes.CONTENT_URI, null, null, null, Notes._ID);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) {
			b.append(c.getString(c.getColumnIndex(Notes.TITLE))).append('/')
					.append(c.getString(c.getColumnIndex(Notes.CONTENTS))).append('/')
					.append(c.getLong(c.getColumnIndex(Notes.MODIFIED))).append(';');
		}
		c.close();
		return b.toString();
	}

	/**
	 * Formats in the JVM's default locale and time zone, so the expected times match what the
	 * screen shows on the same machine.
	 */
	private static String at(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/**
	 * Two notes appear as two rows in insertion order with times in the yyyy-MM-dd HH:mm form;
	 * tapping row 1 opens an ACTION_EDIT editor holding that note.
	 */
	@Test
	public void listShowsNotesAndTapOpensThatNote() {
		add("First", 1000000000000L);
		add("Second", 1100000000000L);
		MemoListActivityNew l = list();
		assertEquals(2, ((ListView) l.findViewById(R.id.notes_list)).getChildCount());
		assertEquals("First|" + at("yyyy-MM-dd HH:mm", 1000000000000L), row(l, 0));
		assertEquals("Second|" + at("yyyy-MM-dd HH:mm", 1100000000000L), row(l, 1));
		EditorActivity e = tap(l, 1);
		assertEquals(Intent.ACTION_EDIT, e.getIntent().getAction());
		assertEquals("Second", body(e));
	}

	/**
	 * The new-note button opens an ACTION_INSERT editor with empty contents, even when a note
	 * exists.
	 */
	@Test
	public void newNoteButtonOpensEmptyEditor() {
		add("First", 1000000000000L);
		EditorActivity e = click(list(), R.id.btn_new_note);
		assertEquals(Intent.ACTION_INSERT, e.getIntent().getAction());
		assertEquals("", body(e));
	}

	/**
	 * Choosing the third option in the popup's RadioGroup leaves the open list in the old format;
	 * only a list opened again shows dd.MM.yyyy.
	 */
	@Test
	public void dateChoiceShowsWhenListOpensAgain() {
		add("First", 1000000000000L);
		MemoListActivityNew l = list();
		l.findViewById(R.id.iv_date_format).performClick();
		RadioGroup g = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView();
		g.getChildAt(2).performClick();
		assertEquals("First|" + at("yyyy-MM-dd HH:mm", 1000000000000L), row(l, 0));
		assertEquals("First|" + at("dd.MM.yyyy HH:mm", 1000000000000L), row(list(), 0));
	}

	/**
	 * 100 characters are saved and then Back is pressed: the title keeps the first 61 characters
	 * (row substring 0 to 62 is those plus "|"), contents keep all 100, and only one row exists,
	 * so Back after Save does not insert again.
	 */
	@Test
	public void newNoteSavedShowsInListWithItsTitle() {
		EditorActivity e = click(list(), R.id.btn_new_note);
		String s = "0123456789".repeat(10);
		type(e, s);
		e.findViewById(R.id.editor_save).performClick();
		e.onBackPressed();
		assertEquals(s.substring(0, 61) + "|", row(list(), 0).substring(0, 62));
		assertTrue(stored().startsWith(s.substring(0, 61) + "/" + s + "/"));
		assertEquals(1, stored().split(";").length);
	}

	/**
	 * A new note saved and then edited is updated in place by Back; a second new note, saved and
	 * then deleted, leaves nothing; so exactly one row with the edited text remains, with any
	 * modified time.
	 */
	@Test
	public void savedNewNoteIsUpdatedOrDeletedNotStoredAgain() {
		EditorActivity e = click(list(), R.id.btn_new_note);
		type(e, "Plan: gym");
		e.findViewById(R.id.editor_save).performClick();
		type(e, "Plan: gym and swim");
		e.onBackPressed();
		e = click(list(), R.id.btn_new_note);
		type(e, "Reminder: water plants");
		e.findViewById(R.id.editor_save).performClick();
		e.findViewById(R.id.editor_delete).performClick();
		assertTrue(stored().matches("Plan: gym and swim/Plan: gym and swim/\\d+;"));
	}

	/**
	 * Clicking the third swatch (index 2) selects only that one and sets the contents background
	 * to the green swatch colour.
	 */
	@Test
	public void swatchColoursTextAndIsMarked() {
		add("A", 1000000000000L);
		EditorActivity e = tap(list(), 0);
		ViewGroup swatches = e.findViewById(R.id.editor_colors);
		swatches.getChildAt(2).performClick();
		assertEquals("false,false,true,false,", selected(swatches));
		assertEquals(e.getColor(R.color.editor_swatch_green),
				((ColorDrawable) e.findViewById(R.id.editor_contents).getBackground()).getColor());
	}

	/**
	 * Back after a change finishes the editor and overwrites the one note rather than adding
	 * another.
	 */
	@Test
	public void openedNoteShowsTextAndBackSavesEdit() {
		add("old", 1000000000000L);
		EditorActivity e = tap(list(), 0);
		assertEquals("old", body(e));
		type(e, "new");
		e.onBackPressed();
		assertTrue(e.isFinishing());
		assertTrue(stored().startsWith("new/new/"));
		assertEquals(1, stored().split(";").length);
	}

	/**
	 * Three notes with the same time are still neighbours in list order: forward from B finishes
	 * it and opens C, backward twice from C reaches A, and backward at A starts nothing.
	 */
	@Test
	public void previousAndNextShowNeighbours() {
		add("A", 1000000000000L);
		add("B", 1000000000000L);
		add("C", 1000000000000L);
		EditorActivity e = tap(list(), 1);
		EditorActivity n = click(e, R.id.editor_forward);
		assertTrue(e.isFinishing());
		assertEquals("C", body(n));
		EditorActivity p = click(click(n, R.id.editor_backward), R.id.editor_backward);
		assertEquals("A", body(p));
		p.findViewById(R.id.editor_backward).performClick();
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	/**
	 * Deleting the first note finishes the editor and leaves only B, unchanged.
	 */
	@Test
	public void deleteRemovesNote() {
		add("A", 1000000000000L);
		add("B", 1000000000000L);
		EditorActivity e = tap(list(), 0);
		e.findViewById(R.id.editor_delete).performClick();
		assertTrue(e.isFinishing());
		assertEquals("B/B/1000000000000;", stored());
	}

	/**
	 * Back without a change keeps the row as it was, including its modified time.
	 */
	@Test
	public void backWithNoChangeStoresNothing() {
		add("A", 1000000000000L);
		EditorActivity e = tap(list(), 0);
		e.onBackPressed();
		assertTrue(e.isFinishing());
		assertEquals("A/A/1000000000000;", stored());
	}
}
