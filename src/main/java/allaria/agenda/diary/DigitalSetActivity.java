/*
 * Sets a four-digit numeric lock code by asking for it twice. Each keypad tap appends the tapped
 * key's digit text to input, refreshes the indicator and posts checkRunnable 200 ms later. The
 * first complete four digits are held in firstEntry, and the second four must match them. A match
 * locks the keypad and enables Done, which saves the hash of the code, clears the pattern and PIN
 * passwords and sets the lock type to "digital"; Reset clears both entries and starts over.
 */
package allaria.agenda.diary;

import android.app.Activity;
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

import com.elterio.lock.DigitalPasswordView;
import com.elterio.lock.EnterDigitalIndicator;
import com.elterio.lock.HashUtil;

public class DigitalSetActivity extends Activity implements View.OnClickListener {

	/**
	 * Digits typed so far for the current entry; created on the first tap.
	 */
	private String input;
	/**
	 * The first complete code; empty or null means the first entry is still in progress.
	 */
	private String firstEntry;
	private SettingsStore passwordStore;
	private EnterDigitalIndicator indicator;
	private DigitalPasswordView passwordView;
	private Bitmap background;
	private Handler handler = new Handler();
	private TextView hintView;
	private ToastHelper toaster;
	private TextView resetButton;
	private TextView doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		passwordStore = new SettingsStore(this);
		toaster = new ToastHelper(this);

		setContentView(R.layout.activity_digital_set);

		loadBackground();

		passwordView = (DigitalPasswordView) findViewById(R.id.dpv_password_view);
		passwordView.setOnClickListener(this);

		indicator = (EnterDigitalIndicator) findViewById(R.id.edi_indicator);
		hintView = (TextView) findViewById(R.id.tv_enter_digital);

		resetButton = (TextView) findViewById(R.id.btn_reset);
		doneButton = (TextView) findViewById(R.id.btn_done);

		resetButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		doneButton.setEnabled(false);

	}

	/**
	 * Uses the image file path from the settings store when one is set, otherwise the default
	 * portrait drawable.
	 */
	private void loadBackground() {
		RelativeLayout digitalMainLayout = (RelativeLayout) findViewById(R.id.digital_set_main);
		if (passwordStore.getBitmap() != null)
		{
			background = BitmapFactory.decodeFile(passwordStore.getBitmap());
		} else {
			background = BitmapFactory.decodeResource(getResources(),
					                                  R.drawable.aa_logo_bg_port);	
		}
		digitalMainLayout.setBackground(new BitmapDrawable(getResources(), background));
	}

	@Override
	public void onClick(View v) {
		if (input == null)
			input = "";
		switch (v.getId()) {
		case R.id.fbv_1:
			// The digit comes from the label of the tapped key, so the code matches whatever the
			// keys display.
			input += ((TextView) passwordView.findViewById(R.id.tv_1))
					.getText().toString();
			break;
		case R.id.fbv_2:
			input += ((TextView) passwordView.findViewById(R.id.tv_2))
					.getText().toString();
			break;
		case R.id.fbv_3:
			input += ((TextView) passwordView.findViewById(R.id.tv_3))
					.getText().toString();
			break;
		case R.id.fbv_4:
			input += ((TextView) passwordView.findViewById(R.id.tv_4))
					.getText().toString();
			break;
		case R.id.fbv_5:
			input += ((TextView) passwordView.findViewById(R.id.tv_5))
					.getText().toString();
			break;
		case R.id.fbv_6:
			input += ((TextView) passwordView.findViewById(R.id.tv_6))
					.getText().toString();
			break;
		case R.id.fbv_7:
			input += ((TextView) passwordView.findViewById(R.id.tv_7))
					.getText().toString();
			break;
		case R.id.fbv_8:
			input += ((TextView) passwordView.findViewById(R.id.tv_8))
					.getText().toString();
			break;
		case R.id.fbv_9:
			input += ((TextView) passwordView.findViewById(R.id.tv_9))
					.getText().toString();
			break;
		case R.id.fbv_0:
			input += ((TextView) passwordView.findViewById(R.id.tv_0))
					.getText().toString();
			break;
		case R.id.fbv_del:
			// Delete on empty input does nothing.
			if (input.length() > 0) {
				input = input.substring(0, input.length() - 1);
			}
			break;
		case R.id.btn_done:
		{
			// Done is only enabled after a matching second entry, so input here equals firstEntry.
			passwordStore.setDigitalPassword(HashUtil.hash(input));
			passwordStore.setPatternPassword(null);
			passwordStore.setPinPassword(null);
			passwordStore.setLockerType("digital");
			toaster.showToast(getString(R.string.pass_set_success));
			finish();
			overridePendingTransition(R.anim.push_below_in,
					                  R.anim.push_below_out);
			break;
		}


		case R.id.btn_reset:
		{
			input = "";
			firstEntry = "";
			// A successful match disabled the keypad; re-enabling it and disabling Done returns
			// the screen to the first-entry state.
			indicator.showInput(input);
			setKeypadEnabled(true);
			doneButton.setEnabled(false);
			hintView.setText(R.string.enter_digital_password);
			break;
		}
		case R.id.fbv_exit:
			finish();
			overridePendingTransition(R.anim.push_below_in,
					                  R.anim.push_below_out);

		}
		indicator.showInput(input);
		// Every tap, including delete, Reset and Done, schedules a check; a check with fewer than
		// four digits changes nothing.
		handler.postDelayed(checkRunnable, 200);
	}


	@Override
	protected void onDestroy() {
		if (null != background)
			background = null;

		// Drops pending checks so that none of them runs against the views of a destroyed screen.
		handler.removeCallbacks(checkRunnable);
		super.onDestroy();
	}


	private Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			// Taps faster than 200 ms can pass four digits before a check runs: "12345" is cut to
			// "1234" and the fifth digit is lost, and checks still queued then see the cleared
			// input and do nothing.
			if (input.length() > 4)
			{
				input = input.substring(0, 4);
			}
			if (input.length() == 4) {

				if (TextUtils.isEmpty(firstEntry)) {
					this.firstEntryComplete();
				}
				else{
					this.secondEntryComplete();
				}
			}

		}

		// Keeps the code and clears input so that the confirmation starts from zero digits.
		private void firstEntryComplete() {
			firstEntry = input;
			input = "";
			indicator.showInput(input);
			hintView.setText(R.string.try_again);
		}

		private void secondEntryComplete() {
			if (TextUtils.equals(input, firstEntry))
			{
				setKeypadEnabled(false);
				doneButton.setEnabled(true);
				hintView.setText("");
			}
			else
			{
				// firstEntry is kept, so the next four digits are compared with it again; after
				// one second, wrongRunnable switches the hint back to "try again".
				indicator.showError();
				input = "";
				hintView.setText(R.string.password_wrong_digit);
				passwordView.postDelayed(wrongRunnable, 1000);
			}
		}

	};

	private Runnable wrongRunnable = new Runnable() {

		@Override
		public void run() {
			hintView.setText(R.string.try_again);
		}

	};
	
	/**
	 * Leaves exit, Reset and Done untouched so that the user can still leave or start over.
	 */
	protected void setKeypadEnabled(boolean b) {
		passwordView.findViewById(R.id.fbv_0).setEnabled(b);
		passwordView.findViewById(R.id.fbv_1).setEnabled(b);
		passwordView.findViewById(R.id.fbv_2).setEnabled(b);
		passwordView.findViewById(R.id.fbv_3).setEnabled(b);
		passwordView.findViewById(R.id.fbv_4).setEnabled(b);
		passwordView.findViewById(R.id.fbv_5).setEnabled(b);
		passwordView.findViewById(R.id.fbv_6).setEnabled(b);
		passwordView.findViewById(R.id.fbv_7).setEnabled(b);
		passwordView.findViewById(R.id.fbv_8).setEnabled(b);
		passwordView.findViewById(R.id.fbv_9).setEnabled(b);
		passwordView.findViewById(R.id.fbv_del).setEnabled(b);
	}	

	@Override
	public void onBackPressed() {
		// Leaves with the same slide-down animation as Done and exit.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_below_in,
				                  R.anim.push_below_out);
	}
}
