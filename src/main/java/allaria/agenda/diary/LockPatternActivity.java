/*
 * Shows a full-screen pattern lock and opens the main notes screen only when the drawn pattern,
 * turned into a string and encoded, equals the encoded pattern stored in SettingsStore. The
 * pattern view reports drawing events to this activity, which is its listener. A wrong pattern is
 * marked, explained in the tip text with a shake, and cleared one second later by resetRunnable.
 * Starting a new drawing or clearing the view cancels any pending reset, so the reset cannot wipe
 * the new attempt. Back presses end the app process instead of returning to an earlier screen.
 */
package allaria.agenda.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elterio.lock.LockPatternView;

import java.util.List;

public class LockPatternActivity extends Activity implements
        LockPatternView.OnPatternListener {
    private SettingsStore settings;
    private LockPatternView patternView;
    private TextView tipView;
    private Bitmap background;

    /**
     * Set once the main screen has been started, so a further detection before finish takes effect
     * cannot start it a second time.
     */
    private boolean launched = false;

    /**
     * Clears both the drawn cells and the tip text; it is posted on the pattern view, so it runs
     * on the UI thread after the current touch handling.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
            tipView.setText("");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why the window setup
        // comes before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settings = new SettingsStore(this);

        setContentView(R.layout.activity_lock_pattern);

        setupBackground();

        patternView = (LockPatternView) findViewById(R.id.lpv_lockview);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(true);

        tipView = (TextView) findViewById(R.id.tv_draw_pattern);
    }

    /**
     * Uses the image path saved in settings when one exists, otherwise the bundled portrait
     * background.
     */
    private void setupBackground() {
        RelativeLayout activitymain = (RelativeLayout) findViewById(R.id.lock_pattern_main);
        if (settings.getBitmap() != null) {
            background = BitmapFactory.decodeFile(settings.getBitmap());
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
        }
        activitymain.setBackground(new BitmapDrawable(getResources(), background));
    }


    @Override
    protected void onDestroy() {
        background = null;
        // Drops a reset still queued on the pattern view so that it does not run on the views of a
        // destroyed activity.
        patternView.removeCallbacks(resetRunnable);
        super.onDestroy();
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending reset from an earlier wrong attempt so the delay cannot clear the
        // pattern being drawn now.
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    public void onPatternCellAdded(List<com.elterio.lock.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<com.elterio.lock.Cell> pattern) {
        if (pattern != null) {
            // Only the stored pattern unlocks
            if (!TextUtils.equals(
                    com.elterio.lock.PatternEncoder.encode(com.elterio.lock.PatternUtils.patternToString(pattern)),
                    settings.getPatternPassword())) {
                // The Wrong mode shows the mistake until resetRunnable runs 1000 ms later and
                // clears the cells and text; the shake on the tip lasts the same 1000 ms.
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                patternView.postDelayed(resetRunnable, 1000);
                tipView.setText(R.string.password_wrong);

                YoYo.with(Techniques.Shake).duration(1000).playOn(
                        tipView);

            } else {
                if (!launched) {
                    // The Right mode is shown and the pattern is cleared on the next loop pass,
                    // then the main screen replaces this one with a fade.
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Right);
                    patternView.post(resetRunnable);
                    Intent intent = new Intent();
                    intent.setClass(this, AaMainActivity.class);
                    startActivity(intent);
                    launched = true;
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Ends this app's own process rather than only finishing the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
