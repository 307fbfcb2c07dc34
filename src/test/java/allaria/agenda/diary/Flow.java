package allaria.agenda.diary;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test helper: starts the app as Android would and follows the screens it opens.
 */
public final class Flow {

	/**
	 * The splash, its two seconds, and the screen it opens. A player left by an earlier start is
	 * released and the player's statics are reset, as in a new process.
	 */
	public static <T extends Activity> T start() {
		if (AaMainActivity.player != null) {
			AaMainActivity.player.release();
		}
		AaMainActivity.player = null;
		AaMainActivity.isPlaying = false;
		// Every data source reports a 1000 ms duration and no preparation delay, so the player
		// prepares without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity splash = Robolectric.buildActivity(AaLogoActivity.class).setup().get();
		// The splash's 2 s pass here, and the start of the next screen runs then.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return follow(splash);
	}

	/**
	 * Builds and shows the activity that the given one started last.
	 */
	public static <T extends Activity> T follow(Activity from) {
		return Flow.<T>controller(from).get();
	}

	/**
	 * The same, kept as its controller, so that a test can recreate it as a rotation would.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> controller(Activity from) {
		// This consumes the intent, so a later call no longer returns it; tests rely on that when
		// they assert null afterwards.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", next);
		try {
			// The cast is unchecked: a screen of another type than T fails with ClassCastException
			// where the caller assigns it.
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
