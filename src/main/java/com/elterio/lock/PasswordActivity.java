/*
 * Lock screen that hashes the typed PIN with HashUtil and compares it with the PIN hash kept in
 * SettingsStore. onCreate sets up a full-screen window, a background from the stored image path or
 * a bundled drawable, and the OK button. Each click either opens the main activity and finishes,
 * or shows a wrong-password hint and clears the field. Back ends the app's process instead of
 * returning to an earlier screen.
 */
package com.elterio.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allaria.agenda.diary.AaMainActivity;
import allaria.agenda.diary.R;
import allaria.agenda.diary.SettingsStore;

/**
 * Lock screen. The app opens only after the stored hash of the PIN is matched.
 */
public class PasswordActivity extends Activity implements View.OnClickListener {

	private SettingsStore store;
	private EditText pinField;
	private TextView hintView;
	private Bitmap background;
	/**
	 * Set once the main screen has been started and never cleared, so a second matching click does
	 * nothing.
	 */
	private boolean unlocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		store = new SettingsStore(this);

		setContentView(R.layout.activity_password);

		loadBackground();

		pinField = (EditText) findViewById(R.id.et_pin);
		hintView = (TextView) findViewById(R.id.tv_enter_pin);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	private void loadBackground() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.password_main);
		// getBitmap is used as a file path; with none stored, the bundled portrait image is shown.
		if (store.getBitmap() != null) {
			background = BitmapFactory.decodeFile(store.getBitmap());
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.aa_logo_bg_port);
		}
		layout.setBackground(new BitmapDrawable(getResources(), background));
	}

	@Override
	public void onClick(View v) {
		// Only hashes are compared. An empty entry never matches, since an empty PIN is never set.
		if (TextUtils.equals(HashUtil.hash(pinField.getText().toString()),
				store.getPinPassword())) {
			// Keeps a quick second click from opening the main screen twice.
			if (!unlocked) {
				Intent intent = new Intent();
				intent.setClass(this, AaMainActivity.class);
				startActivity(intent);
				unlocked = true;
				// Finishing takes the lock screen off the back stack, so Back from the main screen
				// does not land here.
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		} else {
			hintView.setText(R.string.password_wrong);
			pinField.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		background = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
