/*
 * Shows a two-item QuickMenu anchored on a button and clicks the second item view. Checks that the
 * listener gets position 1 and id 9, and that the popup closes without calling the dismiss
 * callback. A direct dismiss() then calls the callback exactly once.
 */
package com.elterio.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import allaria.agenda.diary.R;

@RunWith(RobolectricTestRunner.class)
public class QuickMenuTest {

	@Test
	public void itemClickReportsItsPositionAndIdAndOnlyPlainDismissCallsBack() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Button anchor = new Button(a);
		a.setContentView(anchor);
		// Holds position, action id and dismiss count. The -1 values show when the listener never
		// ran.
		final int[] got = {-1, -1, 0};
		QuickMenu m = new QuickMenu(a, 1);
		m.addItem(new MenuItem(7, "Copy", null));
		m.addItem(new MenuItem(9, "Paste", null));
		m.setItemListener(new QuickMenu.ItemClickListener() {
			public void onItemClick(QuickMenu source, int pos, int actionId) {
				got[0] = pos;
				got[1] = actionId;
			}
		});
		m.setDismissCallback(new QuickMenu.DismissCallback() {
			public void onDismissed() {
				got[2]++;
			}
		});

		m.show(anchor);
		PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		((ViewGroup) w.getContentView().findViewById(R.id.tracks)).getChildAt(1).performClick();
		assertArrayEquals(new int[] {1, 9, 0}, got);
		assertFalse(w.isShowing());

		m.show(anchor);
		m.dismiss();
		// Only the explicit dismiss() counted. The close caused by the item click did not.
		assertEquals(1, got[2]);
	}
}
