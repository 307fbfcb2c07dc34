package com.elterio.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import allaria.agenda.diary.R;

/**
 * Keypad with the keys fbv_0..fbv_9, fbv_del and fbv_exit, inflated from digital_keypad.
 */
public class DigitalPasswordView extends LinearLayout {

	/**
	 * Every id here must exist in digital_keypad.
	 */
	private static final int[] KEY_IDS = { R.id.fbv_0, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3,
			R.id.fbv_4, R.id.fbv_5, R.id.fbv_6, R.id.fbv_7, R.id.fbv_8, R.id.fbv_9,
			R.id.fbv_del, R.id.fbv_exit };

	public DigitalPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// attachToRoot is true, so the keys become children of this layout and setOnClickListener
		// can find them.
		LayoutInflater.from(context).inflate(R.layout.digital_keypad, this, true);
	}

	/**
	 * The activities set their listener on the keypad; it goes to every key, so the clicked
	 * view is the key itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		for (int id : KEY_IDS) {
			findViewById(id).setOnClickListener(l);
		}
	}
}
