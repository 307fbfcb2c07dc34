/*
 * Robolectric tests of the home screen, each reached fresh through Flow.start: its rotating text
 * lines, double-tap music toggling, buttons, lock removal, reaction to phone call states and its
 * image slots. The helpers advance the main looper by whole seconds, read the two children of the
 * push text view, read the latest toast, send a synthetic double tap and click a button to report
 * what it started. Tests share AaMainActivity.player and isPlaying, which Flow.start resets before
 * each launch, so no test depends on another's music state.
 */
package allaria.agenda.diary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.dialogs.ChoiceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Runs every main-looper task due within the next s seconds, such as the delayed text
	 * switches.
	 */
	static void idle(int s) {
		ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
	}

	/**
	 * The current line can sit in either child of the switching view, so tests check with contains
	 * rather than equals.
	 */
	static String shown(Activity h) {
		ViewGroup p = h.findViewById(R.id.push_text_view);
		return ((TextView) p.getChildAt(0)).getText() + "|" + ((TextView) p.getChildAt(1)).getText();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Four events at 0, 10, 100 and 110 ms: i % 2 alternates down (0) and up (1), and t[i & 2]
	 * gives downTime 0 for the first pair and 100 for the second, so each up belongs to its own
	 * down, and the taps are 90 ms apart.
	 */
	private static void tap2(Activity a) {
		long[] t = {0, 10, 100, 110};
		for (int i = 0; i < 4; i++)
			a.onTouchEvent(MotionEvent.obtain(t[i & 2], t[i], i % 2, 50, 50, 0));
	}

	/**
	 * Expects the click to start something: an implicit intent is reported as its action followed
	 * by its data, an explicit one as its class name.
	 */
	private static String go(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent() == null ? i.getAction() + i.getDataString() : i.getComponent().getClassName();
	}

	/**
	 * The first line is checked after 1 s and each later one after another 5 s, in this order.
	 */
	@Test
	public void threeLinesCycle() {
		Activity h = Flow.start();
		String[] lines = {"مرحبا بك", "اكتب خواطرك", "لا تنسي تقييمها"};
		for (int i = 0; i < 3; i++) {
			idle(i == 0 ? 1 : 5);
			assertTrue(shown(h), shown(h).contains(lines[i]));
		}
	}

	/**
	 * The same list object is passed twice, growing between calls; both texts must still show, so
	 * the second call with an unchanged reference is not ignored.
	 */
	@Test
	public void sameListGivenAgainShowsItsTexts() {
		Activity h = Flow.start();
		PushTextView v = h.findViewById(R.id.push_text_view);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("one"));
		v.setTextList(list);
		list.add("two");
		v.setTextList(list);
		idle(1);
		assertTrue(shown(h), shown(h).contains("one"));
		idle(5);
		assertTrue(shown(h), shown(h).contains("two"));
	}

	/**
	 * Music is playing after start; the first double tap stops it and drops the player, the second
	 * creates a player that really plays, and with soundkey false in the UnitPreference
	 * preferences a double tap only shows the sound-off text.
	 */
	@Test
	public void doubleTapStopsAndRestartsMusicOrSaysSoundOff() {
		Activity h = Flow.start();
		assertTrue(AaMainActivity.isPlaying);
		tap2(h);
		assertEquals("STOP", toast());
		assertNull(AaMainActivity.player);
		tap2(h);
		assertEquals("PLAY", toast());
		assertTrue(shadowOf(AaMainActivity.player).isReallyPlaying());
		h.getSharedPreferences("UnitPreference", 0).edit().putBoolean("soundkey", false).commit();
		tap2(h);
		assertEquals(h.getString(R.string.now_soundoff), toast());
		assertNull(AaMainActivity.player);
	}

	/**
	 * Each button is clicked on the same home screen; go reads the start each click makes, and the
	 * power button's kill is only recorded by ShadowProcess.
	 */
	@Test
	public void buttonsDoTheirPart() {
		Activity h = Flow.start();
		assertEquals(Intent.ACTION_VIEW + h.getString(R.string.googleplus_url), go(h, R.id.btn_gplus));
		assertEquals(Intent.ACTION_VIEW + h.getString(R.string.market_link_url), go(h, R.id.btn_store));
		assertEquals(AaUnitPreference.class.getName(), go(h, R.id.btn_set));
		assertEquals(MemoListActivityNew.class.getName(), go(h, R.id.btn_read));
		h.findViewById(R.id.btn_pass).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		h.findViewById(R.id.btn_power).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * All three passwords and a lock type are stored first; Remove must clear every password, so
	 * the next launch opens home directly instead of a lock screen.
	 */
	@Test
	public void removeClearsLockSoNextStartGoesHome() {
		Activity h = Flow.start();
		SettingsStore st = new SettingsStore(h);
		st.setPatternPassword("p");
		st.setDigitalPassword("d");
		st.setPinPassword("n");
		st.setLockerType("pattern");
		h.findViewById(R.id.btn_pass).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choice_remove).performClick();
		assertEquals(h.getString(R.string.pass_cancel), toast());
		assertNull(st.getPatternPassword());
		assertNull(st.getDigitalPassword());
		assertNull(st.getPinPassword());
		assertTrue(Flow.start() instanceof AaMainActivity);
	}

	/**
	 * An idle call state leaves the music playing, ringing drops the player, a double tap starts
	 * it again and off-hook stops it.
	 */
	@Test
	public void callStopsMusicIdleDoesNot() {
		Activity h = Flow.start();
		TelephonyManager tm = (TelephonyManager) h.getSystemService(Activity.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(AaMainActivity.isPlaying);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(AaMainActivity.player);
		tap2(h);
		assertTrue(AaMainActivity.isPlaying);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(AaMainActivity.isPlaying);
	}

	/**
	 * After 1 s neither image slot has a drawable, clicking one starts nothing, and the notes list
	 * hides its progress layout within 1 s.
	 */
	@Test
	public void adSlotsStayEmptyAndListLoadsWithStandIns() {
		Activity h = Flow.start();
		idle(1);
		for (int id : new int[] {R.id.st_main_ad_a, R.id.st_main_ad_b}) {
			ImageView v = h.findViewById(id);
			v.performClick();
			assertNull(v.getDrawable());
		}
		assertNull(shadowOf(h).getNextStartedActivity());
		h.findViewById(R.id.btn_read).performClick();
		Activity m = Flow.follow(h);
		idle(1);
		assertEquals(View.GONE, m.findViewById(R.id.progress_layout).getVisibility());
	}
}
