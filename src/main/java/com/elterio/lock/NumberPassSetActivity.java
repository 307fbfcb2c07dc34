package com.elterio.lock;

import android.app.Activity;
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

import allaria.agenda.diary.R;
import allaria.agenda.diary.SettingsStore;
import allaria.agenda.diary.ToastHelper;

/**
 * Sets a PIN. OK takes the typed PIN, then takes it again to confirm; Done is enabled only
 * after the two match.
 */
public class NumberPassSetActivity extends Activity implements View.OnClickListener {

	private SettingsStore settings;
	private ToastHelper toaster;
	private Bitmap background;
	private EditText pinField;
	private TextView hintView;
	private TextView okButton;
	private TextView doneButton;

	/**
	 * Holds the first entry. While it is null, the next entry is taken as the first.
	 */
	private String firstEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		settings = new SettingsStore(this);
		toaster = new ToastHelper(this);

		setContentView(R.layout.activity_number_pass_set);

		// After setContentView, since it looks up number_pass_set_main in that layout.
		loadBackground();

		pinField = (EditText) findViewById(R.id.et_pin);
		hintView = (TextView) findViewById(R.id.tv_enter_pin);
		okButton = (TextView) findViewById(R.id.btn_ok);
		doneButton = (TextView) findViewById(R.id.btn_done);

		okButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		// Stays off until both entries match.
		doneButton.setEnabled(false);
	}

	private void loadBackground() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.number_pass_set_main);
		// A stored path is decoded from file; with none, the bundled portrait background is used.
		if (settings.getBitmap() != null) {
			background = BitmapFactory.decodeFile(settings.getBitmap());
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.aa_logo_bg_port);
		}
		layout.setBackground(new BitmapDrawable(getResources(), background));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok: {
			String entry = pinField.getText().toString();
			// An empty PIN is not taken: the lock screen refuses an empty entry.
			if (TextUtils.isEmpty(entry))
				break;
			// Cleared so the second entry is typed afresh.
			pinField.setText("");
			if (firstEntry == null) {
				firstEntry = entry;
				hintView.setText(R.string.try_again);
			} else if (TextUtils.equals(entry, firstEntry)) {
				// The confirmed PIN cannot change before Done.
				pinField.setEnabled(false);
				okButton.setEnabled(false);
				doneButton.setEnabled(true);
				hintView.setText("");
			} else {
				// A mismatch starts over with a new first entry.
				firstEntry = null;
				hintView.setText(R.string.pin_mismatch);
			}
			break;
		}
		case R.id.btn_done:
			// Only the hash is stored. The pattern and digital passwords are cleared so only
			// the PIN remains.
			settings.setPinPassword(HashUtil.hash(firstEntry));
			settings.setPatternPassword(null);
			settings.setDigitalPassword(null);
			settings.setLockerType("pin");
			toaster.showToast(getString(R.string.pass_set_success));
			finish();
			overridePendingTransition(R.anim.push_below_in,
					R.anim.push_below_out);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		background = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// The same slide-out as after Done.
		overridePendingTransition(R.anim.push_below_in,
				R.anim.push_below_out);
	}
}
