/*
 * Lays out a 300 by 300 lock pattern view, dispatches touch events to it, and logs each listener
 * callback with the pattern as a string. From the expected log, cells are 100 pixels on a side and
 * numbered by rows: (50, 50) is cell 0, (150, 50) is cell 1, (150, 150) is cell 4, and (250, 250)
 * is cell 8.
 */
package com.elterio.lock;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternViewTest {

	private final List<String> log = new ArrayList<String>();
	/**
	 * Built with a null attribute set and laid out inside the test.
	 */
	private final LockPatternView v = new LockPatternView(RuntimeEnvironment.getApplication(), null);

	@Test
	public void touchRules() {
		v.layout(0, 0, 300, 300);
		v.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
				log.add("start");
			}

			public void onPatternCleared() {
				log.add("cleared");
			}

			public void onPatternCellAdded(List<Cell> p) {
				log.add("add" + PatternUtils.patternToString(p));
			}

			public void onPatternDetected(List<Cell> p) {
				log.add("detect" + PatternUtils.patternToString(p));
			}
		});
		// Dots 0, a gap, 1, 0 again, 4; detected only on the lift.
		touch(ACTION_DOWN, 50, 50);
		// (100, 50) lies on the border between cells 0 and 1, so nothing is added.
		touch(ACTION_MOVE, 100, 50);
		touch(ACTION_MOVE, 150, 50);
		// Cell 0 is already in the pattern, so returning to it adds nothing.
		touch(ACTION_MOVE, 50, 50);
		touch(ACTION_MOVE, 150, 150);
		assertEquals(asList("start", "add0", "add01", "add014"), log);
		touch(ACTION_UP, 150, 150);
		touch(ACTION_DOWN, 250, 250);
		// Clearing in the middle of a touch reports "cleared", and the lift that follows reports
		// no detect.
		v.clearPattern();
		touch(ACTION_UP, 250, 250);
		assertEquals(asList("start", "add0", "add01", "add014", "detect014", "start", "add8",
				"cleared"), log);

		log.clear();
		v.setEnabled(false);
		// A disabled view returns false from dispatchTouchEvent and sends no callbacks for the
		// whole gesture.
		assertFalse(touch(ACTION_DOWN, 50, 50));
		touch(ACTION_MOVE, 150, 50);
		touch(ACTION_UP, 150, 50);
		assertEquals(asList(), log);
	}

	private boolean touch(int action, float x, float y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
