package allaria.agenda.diary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elterio.lock.LockPatternView;

import java.util.List;

/**
 * Records a new unlock pattern in two passes: the first drawing is kept as a string, and a second
 * equal drawing enables the Done button. Done stores the pattern in the same encoded form that
 * LockPatternActivity compares against. It also erases the digital and PIN passwords and sets the
 * locker type to "pattern". A mismatched second drawing keeps the first pattern and asks again,
 * while Reset returns to the first pass. Each finished drawing is cleared from the view on the
 * next loop pass through clearRunnable.
 */
public class PatternSetActivity extends Activity implements View.OnClickListener,
		LockPatternView.OnPatternListener {

	private LockPatternView patternView;
	private TextView messageView, resetButton, doneButton;

	/**
	 * Raw string of the first drawing; empty or null means the first pass is still due. It is
	 * encoded only when Done is pressed.
	 */
	private String firstPattern;
	private SettingsStore settings;
	private ToastHelper toaster;
	private Bitmap background;

	/**
	 * Replaces the wrong-pattern message with the retry prompt 1000 ms after a mismatch.
	 */
	private Runnable retryRunnable = new Runnable() {
		@Override
		public void run() {
			messageView.setText(R.string.try_again);
		}
	};

	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		settings = new SettingsStore(this);
		toaster = new ToastHelper(this);
		setContentView(R.layout.activity_pattern_set);

		setupBackground();

		patternView = (LockPatternView) findViewById(R.id.lpv_lockview);
		patternView.setOnPatternListener(this);
		patternView.setTactileFeedbackEnabled(true);
		messageView = (TextView) findViewById(R.id.tv_draw_pattern);
		resetButton = (TextView) findViewById(R.id.btn_reset);
		doneButton = (TextView) findViewById(R.id.btn_done);
		resetButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		// Done stays disabled until the two drawings match.
		doneButton.setEnabled(false);
	}

	private void setupBackground() {
		RelativeLayout activitymain = (RelativeLayout) findViewById(R.id.pattern_set_main);
		if (settings.getBitmap() != null) {
			background = BitmapFactory.decodeFile(settings.getBitmap());
		} else {
			background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
		}
		activitymain.setBackground(new BitmapDrawable(getResources(), background));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			// An empty string counts as no pattern for TextUtils.isEmpty, so the next drawing
			// becomes the first pass again; the view is re-enabled because a match had disabled
			// it.
			firstPattern = "";
			patternView.setEnabled(true);
			doneButton.setEnabled(false);
			messageView.setText(R.string.draw_pattern_password);
			break;
		case R.id.btn_done:
			settings.setPatternPassword(com.elterio.lock.PatternEncoder
					.encode(firstPattern));
			// Null removes these keys, so only the pattern lock stays stored.
			settings.setDigitalPassword(null);
			settings.setPinPassword(null);
			settings.setLockerType("pattern");
			toaster.showToast(getString(R.string.pass_set_success));
			finish();
			overridePendingTransition(R.anim.push_below_in,
					R.anim.push_below_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPatternStart() {
		// Keeps a pending clear from wiping a drawing that has just begun.
		patternView.removeCallbacks(clearRunnable);
	}

	@Override
	public void onPatternCleared() {
		patternView.removeCallbacks(clearRunnable);
	}

	@Override
	public void onPatternCellAdded(List<com.elterio.lock.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<com.elterio.lock.Cell> pattern) {
		patternView.post(clearRunnable);
		// Both null before any drawing and "" after Reset lead here.
		if (TextUtils.isEmpty(firstPattern)) {
			firstPattern = com.elterio.lock.PatternUtils.patternToString(pattern);
			messageView.setText(R.string.try_again);
		} else {
			if (TextUtils.equals(firstPattern,
					com.elterio.lock.PatternUtils.patternToString(pattern))) {
				// The view is locked after a match, so a further drawing cannot change the
				// confirmed pattern before Done.
				patternView.setEnabled(false);
				doneButton.setEnabled(true);
				messageView.setText("");
			} else {
				// firstPattern is kept, so the next drawing is compared with the same first pass
				// again.
				patternView.postDelayed(retryRunnable, 1000);
				messageView.setText(R.string.password_wrong);

				YoYo.with(Techniques.Shake).duration(1000).playOn(
						messageView);
				
			}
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
		overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
	}
}
