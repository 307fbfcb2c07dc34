/*
 * Shows a 600 by 600 colour picker dialog, sends touches to its wheel view, and checks the colour
 * passed to the listener and when the dialog closes.
 */
package com.elterio.dialogs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

	@Test
	public void ringThenOkGivesTheRingColour() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous listener record the colour.
		final int[] got = {0};
		ColorPickerDialog d = new ColorPickerDialog(a, 600, 600, 1, new ColorPickerDialog.ColorListener() {
			public void onColorSelected(int color) {
				got[0] = color;
			}
		});
		d.show();
		ViewGroup base = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		View wheel = base.getChildAt(1);
		// Straight below the centre (y is shifted 50 up): halfway from magenta to blue.
		touch(wheel, MotionEvent.ACTION_DOWN, 300, 435);
		touch(wheel, MotionEvent.ACTION_UP, 300, 435);
		// A touch on the ring only selects a colour. The listener is not called and the dialog
		// stays open.
		assertTrue(d.isShowing());
		// (300, 250) is the centre after the 50 shift. A touch there acts as OK: it reports the
		// ring colour 0xFF8000FF and closes the dialog.
		touch(wheel, MotionEvent.ACTION_DOWN, 300, 250);
		touch(wheel, MotionEvent.ACTION_UP, 300, 250);
		assertEquals(0xFF8000FF, got[0]);
		assertFalse(d.isShowing());
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
