package allaria.agenda.diary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on Robolectric, its host here (run by the README's start command, not by the
 * test suite): Robolectric creates App from the manifest and launches the splash as Android would;
 * this class then prints the screen the splash opened, its texts, and writes its screenshot under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Flow.start does the host's part: no audio device here, so it tells the media player that
		// every sound lasts one second, then launches the splash, lets its 2 s pass and shows the
		// next screen.
		Activity screen = Flow.start();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		View root = screen.getWindow().getDecorView();

		// The home screen's lines change every 5 s: each pass prints the texts not printed yet.
		// Robolectric's ViewAnimator shows the switcher's text on every second line only, so the
		// screenshot is taken on the second pass.
		Set<String> printed = new HashSet<String>();
		for (int pass = 0; pass < 3; pass++) {
			ShadowLooper.idleMainLooper(pass == 0 ? 1 : 5, TimeUnit.SECONDS);
			printTexts(root, printed);
			if (pass == 1) {
				writeScreenshot(root, new File("target/start-screen.png"));
			}
		}
	}

	/**
	 * The view must already be laid out, since a zero width or height makes createBitmap throw.
	 * PNG is lossless, so the quality 100 has no effect.
	 */
	private static void writeScreenshot(View root, File file) throws Exception {
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Depth first over the view tree. printed.add runs before the length check, so an empty text
	 * is recorded but never printed. A text already printed, even by another view, is not printed
	 * again.
	 */
	private static void printTexts(View view, Set<String> printed) {
		if (view instanceof TextView && printed.add(((TextView) view).getText().toString())
				&& ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), printed);
			}
		}
	}
}
