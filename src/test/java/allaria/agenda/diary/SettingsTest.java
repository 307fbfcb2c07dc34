/*
 * Robolectric tests for the settings screen opened from the home activity. A fake content provider
 * answers media lookups from the static rows map, keyed by the last path segment of the queried
 * URI. The helpers open settings with the settings button, simulate picking a sound through the
 * second list row, and read the last entry of the sound style list. The tests check the row images
 * and titles, that a picked sound is stored and played on the next home start, the error toast for
 * sounds that cannot be used, and that an edited first line appears on home after it resumes.
 */
package allaria.agenda.diary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final Map<String, Object[]> rows = new HashMap<>();
	/**
	 * The trailing slash lets URI + id form an item URI whose last segment is the id.
	 */
	static final String URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/";

	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Projection, selection and sort order are ignored. The cursor holds one row when the id
		 * is in rows and is empty otherwise.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {"title", "_data", "_size", "_display_name"});
			if (rows.containsKey(u.getLastPathSegment()))
				c.addRow(rows.get(u.getLastPathSegment()));
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void media() {
		rows.put("1", new Object[] {"Song", "/m/song.mp3", 1000L, "song.mp3"});
		// Size zero makes this the unusable sound for the error test.
		rows.put("2", new Object[] {"Bad", "/m/bad.mp3", 0L, "bad.mp3"});
		// Registered under the MediaStore authority, so lookups of picked media URIs reach Media.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	private static AaUnitPreference open(Activity h) {
		h.findViewById(R.id.btn_set).performClick();
		AaUnitPreference s = Flow.follow(h);
		HomeTest.idle(1);
		return s;
	}

	private static void pick(AaUnitPreference s, String id) {
		ListView l = s.getListView();
		// Child 1 is the add-music row, as rowsShowImagesAndTitles checks.
		l.performItemClick(l.getChildAt(1), 1, 1);
		Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, i.getAction());
		// The returned data URI ends in id, so the provider serves rows.get(id) for it.
		shadowOf(s).receiveResult(i, Activity.RESULT_OK, new Intent().setData(Uri.parse(URI + id)));
	}

	private static CharSequence last(AaUnitPreference s) {
		// The picked sound's title is added as the last entry.
		CharSequence[] e = ((ListPreference) s.findPreference("soundStylePref")).getEntries();
		return e[e.length - 1];
	}

	@Test
	public void rowsShowImagesAndTitles() {
		AaUnitPreference s = open(Flow.start());
		int[] img = {R.drawable.aa_unit_music, R.drawable.aa_unit_portset};
		int[] txt = {R.string.set_addmusic_title, R.string.set_portrait_title};
		for (int i = 0; i < 2; i++) {
			// Rows are read from list child 1 on, so i = 0 checks the music row and i = 1 the
			// portrait row.
			View r = s.getListView().getChildAt(i + 1);
			ImageView v = r.findViewById(R.id.recommend_image);
			assertEquals(img[i], shadowOf(v.getDrawable()).getCreatedFromResId());
			assertEquals(s.getString(txt[i]), ((TextView) r.findViewById(R.id.recommend_text)).getText().toString());
		}
	}

	@Test
	public void pickedSoundIsListedStoredPlayedAndShownAgain() {
		AaUnitPreference s = open(Flow.start());
		pick(s, "1");
		ListPreference l = (ListPreference) s.findPreference("soundStylePref");
		assertEquals("Song", last(s));
		assertEquals(URI + "1", l.getValue());
		assertEquals(URI + "1", l.getSharedPreferences().getString("soundFilePref", null));
		s.finish();
		// A fresh home start loads the stored sound, so the player's source is the row's _data
		// path.
		Activity h = Flow.start();
		assertEquals(DataSource.toDataSource("/m/song.mp3"), shadowOf(AaMainActivity.player).getDataSource());
		assertEquals("Song", last(open(h)));
		// With rows empty, the provider returns an empty cursor and the entry becomes "(unknown)".
		rows.clear();
		assertEquals("(unknown)", last(open(h)));
	}

	// A sound of size zero, and one that the player cannot open.
	@Test
	public void unusableSoundShowsAudiofileError() {
		rows.put("3", new Object[] {"Gone", "/m/gone.mp3", 1000L, "gone.mp3"});
		// The shadow player throws this IOException when given this path, so row 3 fails even
		// though its size is not zero.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/m/gone.mp3"), new IOException());
		for (String id : new String[] {"2", "3"}) {
			AaUnitPreference s = open(Flow.start());
			pick(s, id);
			Activity h = Flow.start();
			assertEquals(h.getString(R.string.audiofile_error), HomeTest.toast());
			// After either failure, no player is kept.
			assertNull(AaMainActivity.player);
		}
	}

	@Test
	public void changedLineShowsOnHomeWhenItResumes() {
		Activity h = Flow.start();
		AaUnitPreference s = open(h);
		((EditTextPreference) s.findPreference("firstlinekey")).setText("Hi there");
		s.finish();
		// Home's onResume is run directly so it reads the edited line again.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(h);
		HomeTest.idle(1);
		assertTrue(HomeTest.shown(h).contains("Hi there"));
	}
}
