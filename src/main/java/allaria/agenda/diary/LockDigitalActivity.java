/*
 * Unlock screen for the four-digit code. Each keypad tap appends the tapped key's digit text,
 * refreshes the indicator and schedules checkRunnable 200 ms later. Once there are four digits,
 * the hash of the input is compared with the stored digital password: a wrong code shows an error
 * and clears the input, and the right one opens the main screen and closes this one. Back and the
 * exit key end the whole process instead of returning to an earlier screen.
 */
package allaria.agenda.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.lock.EnterDigitalIndicator;
import com.elterio.lock.HashUtil;

public class LockDigitalActivity extends Activity implements
		View.OnClickListener {

	private SettingsStore store;
	private String input;
	private EnterDigitalIndicator indicator;
	private Handler handler = new Handler();

	private Bitmap background;
	/**
	 * Set on the first successful match, so that checks still queued from quick taps cannot start
	 * the main screen a second time.
	 */
	private boolean unlocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		store = new SettingsStore(this);

		setContentView(R.layout.activity_lock_digital);

		loadBackground();

		indicator = (EnterDigitalIndicator) findViewById(R.id.edi_indicator);
		findViewById(R.id.dpv_password_view).setOnClickListener(this);
	}

	/**
	 * The background comes from the settings store's image path when one is set, otherwise from
	 * the default portrait drawable.
	 */
	private void loadBackground() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.lock_digital_main);
		if ((store.getBitmap()) != null) {
			background = BitmapFactory.decodeFile(store.getBitmap());
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.aa_logo_bg_port);
		}
		layout.setBackground(new BitmapDrawable(getResources(), background));

	}

	@Override
	protected void onDestroy() {
		if (null != background) {
			background = null;
		}

		// Keeps a queued check from running after the screen is gone.
		handler.removeCallbacks(checkRunnable);
		super.onDestroy();
	}

	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			// Fast taps can pass four digits before a check runs: "12345" becomes "1234" and the
			// fifth digit is dropped.
			if (input.length() > 4) {
				input = input.substring(0, 4);
			}
			if (input.length() == 4) {
				// Only hashes are compared; DigitalSetActivity stores the code with the same
				// HashUtil.hash.
				if (!TextUtils.equals(HashUtil.hash(input),
						store.getDigitalPassword())) {
					indicator.showError();
					input = "";
				} else {
					if (!unlocked) {
						Intent intent = new Intent();
						intent.setClass(LockDigitalActivity.this,
								AaMainActivity.class);
						startActivity(intent);
						unlocked = true;
						finish();
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}

			}

		}

	};

	@Override
	public void onClick(View v) {
		if (input == null)
			input = "";
		switch (v.getId()) {
		case R.id.fbv_1:
			// The digit is read from the key's label, just as when the code was set, so both
			// screens build the same string.
			input += ((TextView) findViewById(R.id.tv_1)).getText()
					.toString();
			break;
		case R.id.fbv_2:
			input += ((TextView) findViewById(R.id.tv_2)).getText()
					.toString();
			break;
		case R.id.fbv_3:
			input += ((TextView) findViewById(R.id.tv_3)).getText()
					.toString();
			break;
		case R.id.fbv_4:
			input += ((TextView) findViewById(R.id.tv_4)).getText()
					.toString();
			break;
		case R.id.fbv_5:
			input += ((TextView) findViewById(R.id.tv_5)).getText()
					.toString();
			break;
		case R.id.fbv_6:
			input += ((TextView) findViewById(R.id.tv_6)).getText()
					.toString();
			break;
		case R.id.fbv_7:
			input += ((TextView) findViewById(R.id.tv_7)).getText()
					.toString();
			break;
		case R.id.fbv_8:
			input += ((TextView) findViewById(R.id.tv_8)).getText()
					.toString();
			break;
		case R.id.fbv_9:
			input += ((TextView) findViewById(R.id.tv_9)).getText()
					.toString();
			break;
		case R.id.fbv_0:
			input += ((TextView) findViewById(R.id.tv_0)).getText()
					.toString();
			break;
		case R.id.fbv_del:
			if (input.length() > 0) {
				input = input.substring(0, input.length() - 1);
			}
			break;
		case R.id.fbv_exit:
			// Ends the process, so nothing after this call runs.
			onBackPressed();
		}
		indicator.showInput(input);
		handler.postDelayed(checkRunnable, 200);
	}

	@Override
	public void onBackPressed() {
		// Kills this app's process instead of finishing, so back never shows a screen behind this
		// one.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
