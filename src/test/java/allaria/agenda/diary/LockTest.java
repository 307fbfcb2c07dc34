/*
 * Tests that set each of the three lock kinds through home's lock dialog and then relaunch the app
 * to check that the lock screen guards home. Each test opens the setting screen with choose,
 * enters a first code, shows the mismatch path, confirms the code and checks storage with done;
 * then Flow.start must land on the lock screen, where wrong input starts nothing and the right
 * input leads to AaMainActivity. The helpers send pattern drags, timed key clicks and PIN
 * submissions, and compare texts against string resources.
 */
package allaria.agenda.diary;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	/**
	 * Indexed by digit, so KEYS[c - '0'] turns a character '0' to '9' into its key.
	 */
	private static final int[] KEYS = { R.id.fbv_0, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3,
			R.id.fbv_4, R.id.fbv_5, R.id.fbv_6, R.id.fbv_7, R.id.fbv_8, R.id.fbv_9 };

	@Test
	public void patternLock() {
		// The first drag asks for confirmation, a different one shows the wrong text, and after 1
		// s the prompt returns with Done still disabled; the matching drag then disables the
		// pattern view, and dots 0, 1, 2, 5 give the code "0125".
		Activity set = choose(R.id.choice_pattern);
		draw(set, 0, 1, 2, 5);
		assertText(R.string.try_again, set, R.id.tv_draw_pattern);
		draw(set, 0, 4, 8);
		assertText(R.string.password_wrong, set, R.id.tv_draw_pattern);
		idle(1000);
		assertText(R.string.try_again, set, R.id.tv_draw_pattern);
		assertFalse(set.findViewById(R.id.btn_done).isEnabled());
		draw(set, 0, 1, 2, 5);
		assertFalse(set.findViewById(R.id.lpv_lockview).isEnabled());
		done(set, "pattern", "0125");

		// On the lock screen a wrong pattern shows the error and starts nothing, after 1 s the
		// text is cleared to empty, and the right pattern opens home.
		Activity lock = Flow.start();
		draw(lock, 0, 4, 8);
		assertText(R.string.password_wrong, lock, R.id.tv_draw_pattern);
		assertNull(shadowOf(lock).getNextStartedActivity());
		idle(1000);
		assertEquals("", text(lock, R.id.tv_draw_pattern));
		draw(lock, 0, 1, 2, 5);
		assertTrue(Flow.follow(lock) instanceof AaMainActivity);
	}

	@Test
	public void digitalLock() {
		// "129d34" clicks 1, 2, 9, delete, 3, 4, so the confirmed code is 1234.
		Activity set = choose(R.id.choice_digital);
		type(set, "1234");
		assertText(R.string.try_again, set, R.id.tv_enter_digital);
		type(set, "5678");
		assertText(R.string.password_wrong_digit, set, R.id.tv_enter_digital);
		idle(1000);
		assertText(R.string.try_again, set, R.id.tv_enter_digital);
		assertFalse(set.findViewById(R.id.btn_done).isEnabled());
		type(set, "129d34");
		done(set, "digital", "1234");

		// The exit key's kill is only recorded, so the same lock screen is still used afterwards;
		// after the wrong 5678 the fourth indicator child (index 3) is activated.
		Activity lock = Flow.start();
		lock.findViewById(R.id.fbv_exit).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		type(lock, "5678");
		assertTrue(((ViewGroup) lock.findViewById(R.id.edi_indicator)).getChildAt(3).isActivated());
		assertNull(shadowOf(lock).getNextStartedActivity());
		type(lock, "1234");
		assertTrue(Flow.follow(lock) instanceof AaMainActivity);
	}

	@Test
	public void pinLock() {
		// After a mismatch, one matching entry is not enough: the next 1234 counts as a first
		// entry again, and only the following 1234 enables Done.
		Activity set = choose(R.id.choice_pin);
		pin(set, "1234");
		assertText(R.string.try_again, set, R.id.tv_enter_pin);
		pin(set, "9999");
		assertText(R.string.pin_mismatch, set, R.id.tv_enter_pin);
		pin(set, "1234");
		assertFalse(set.findViewById(R.id.btn_done).isEnabled());
		pin(set, "1234");
		done(set, "pin", "1234");

		// An empty PIN shows the wrong text, a wrong PIN clears the field and starts nothing, and
		// the right one opens home.
		Activity lock = Flow.start();
		pin(lock, "");
		assertText(R.string.password_wrong, lock, R.id.tv_enter_pin);
		pin(lock, "9999");
		assertEquals("", text(lock, R.id.et_pin));
		assertNull(shadowOf(lock).getNextStartedActivity());
		pin(lock, "1234");
		assertTrue(Flow.follow(lock) instanceof AaMainActivity);
	}

	// Home's lock button and a choice in its dialog; returns the set screen opened.
	private static Activity choose(int choice) {
		Activity home = Flow.start();
		home.findViewById(R.id.btn_pass).performClick();
		// The dialog is found as the latest one shown, so it must be opened by the click just
		// before.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		return Flow.follow(home);
	}

	// Done keeps only this lock's password, not in plain text, and closes with a toast.
	private static void done(Activity set, String type, String code) {
		// All three fields are preset to "x" so that the checks show Done overwrote this lock's
		// field, without its code in plain text, and set the other two to null (exactly two
		// nulls).
		SettingsStore s = new SettingsStore(set);
		s.setPatternPassword("x");
		s.setDigitalPassword("x");
		s.setPinPassword("x");
		View done = set.findViewById(R.id.btn_done);
		assertTrue(done.isEnabled());
		done.performClick();
		String kept = type.equals("pattern") ? s.getPatternPassword()
				: type.equals("digital") ? s.getDigitalPassword() : s.getPinPassword();
		assertFalse(kept.equals("x") || kept.contains(code));
		assertEquals(2, Collections.frequency(Arrays.asList(s.getPatternPassword(),
				s.getDigitalPassword(), s.getPinPassword()), null));
		assertEquals(type, s.getLockerType());
		assertEquals(set.getString(R.string.pass_set_success), ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
	}

	// A finger down on the first dot (0-8, row by row), moved over the others, lifted.
	private static void draw(Activity a, int... dots) {
		// Dot d sits at column d % 3 and row d / 3, and the event goes to the centre of that cell;
		// for example dot 5 maps to x = 2.5 * width / 3 and y = 1.5 * height / 3. The loop runs
		// dots.length + 1 times, so the extra step repeats the last dot as ACTION_UP.
		View v = a.findViewById(R.id.lpv_lockview);
		for (int i = 0; i <= dots.length; i++) {
			int d = dots[Math.min(i, dots.length - 1)];
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0,
					i == 0 ? ACTION_DOWN : i < dots.length ? ACTION_MOVE : ACTION_UP,
					(d % 3 + .5f) * v.getWidth() / 3, (d / 3 + .5f) * v.getHeight() / 3, 0));
		}
		// Runs the tasks that are due now, so the view's reaction to the drag has happened before
		// the caller asserts.
		idle(0);
	}

	// Keys clicked a person's pace apart; 'd' is delete.
	private static void type(Activity a, String keys) {
		// Each click is followed by 300 ms of main-looper time, so work a key posts with a delay
		// has run before the next key.
		for (char c : keys.toCharArray()) {
			a.findViewById(c == 'd' ? R.id.fbv_del : KEYS[c - '0']).performClick();
			idle(300);
		}
	}

	/**
	 * The text is set directly and then submitted with OK, so an empty string tests submitting
	 * nothing.
	 */
	private static void pin(Activity a, String pin) {
		((TextView) a.findViewById(R.id.et_pin)).setText(pin);
		a.findViewById(R.id.btn_ok).performClick();
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The expected text comes from the application's resources, so it is the same in every test
	 * activity.
	 */
	private static void assertText(int res, Activity a, int id) {
		assertEquals(RuntimeEnvironment.getApplication().getString(res), text(a, id));
	}
}
