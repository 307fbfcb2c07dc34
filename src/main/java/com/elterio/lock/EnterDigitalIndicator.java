package com.elterio.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import allaria.agenda.diary.R;

/**
 * Four places for a four-digit code. A place is selected (filled) for each digit typed; all are
 * activated (error look) after showError until the next showInput.
 */
public class EnterDigitalIndicator extends LinearLayout {

	public EnterDigitalIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 16 dp in pixels; at density 2.0 each place is 32 px square with 16 px on each side.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < 4; i++) {
			View place = new View(context);
			place.setBackgroundResource(R.drawable.digital_place_bg);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(place, params);
		}
	}

	public void showInput(String input) {
		for (int i = 0; i < 4; i++) {
			getChildAt(i).setActivated(false);
			// An empty string selects none; four or more characters select all four.
			getChildAt(i).setSelected(i < input.length());
		}
	}

	public void showError() {
		for (int i = 0; i < 4; i++) {
			getChildAt(i).setActivated(true);
		}
	}
}
