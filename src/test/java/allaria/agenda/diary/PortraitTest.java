/*
 * Tests for the settings portrait row, which changes home's background. Tapping the row opens
 * AaCropActivity, which starts a GET_CONTENT pick and hands the picked image to the crop library's
 * CropImageActivity with the display size as aspect; the crop is written to a file under external
 * storage's tmp, settings receives the result and sets AaUnitPreference.cropFile, and home then
 * shows a stored copy ending in enya.jpg while the tmp file is removed. Results are handed from
 * screen to screen by hand with back(), and the statics cropFile and backgroundPending are reset
 * at each test's start so earlier tests do not change the outcome.
 */
package allaria.agenda.diary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortraitTest {

	@Test
	public void portraitRowCropsPickedImageIntoHomeBackground() throws Exception {
		AaUnitPreference.cropFile = null;
		AaMainActivity.backgroundPending = false;
		AaMainActivity home = Flow.start();
		View bg = home.findViewById(R.id.rl_main_bg);
		Drawable old = bg.getBackground();
		home.findViewById(R.id.btn_set).performClick();
		AaUnitPreference set = Flow.follow(home);
		SettingsStore store = new SettingsStore(home);

		// Cancelling the pick finishes the crop screen without starting anything, and once
		// settings has its result home keeps the same background object, with no stored bitmap and
		// no crop file.
		AaCropActivity crop = tapPortrait(set).get();
		pick(crop, Activity.RESULT_CANCELED, null);
		assertTrue(crop.isFinishing());
		assertNull(shadowOf(crop).getNextStartedActivity());
		back(crop, set);
		assertSame(old, bg.getBackground());
		assertNull(store.getBitmap());
		assertNull(AaUnitPreference.cropFile);

		File img = jpeg(home);
		crop = tapPortrait(set).get();
		pick(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		CropImageActivity lib = Flow.follow(crop);
		Point size = new Point();
		set.getWindowManager().getDefaultDisplay().getSize(size);
		// The aspect passed to the library equals the display's width and height in pixels, so the
		// crop matches the screen's shape.
		assertEquals(size.x, lib.getIntent().getIntExtra("aspect_x", 0));
		assertEquals(size.y, lib.getIntent().getIntExtra("aspect_y", 0));
		done(lib, crop);
		File out = new File(((Uri) lib.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "tmp"), out.getParentFile());
		long n = out.length();
		assertTrue(n > 0);

		// After settings gets the result, the crop file is recorded, home shows a stored picture
		// of the same byte length, and the tmp file no longer exists.
		back(crop, set);
		assertEquals(out, AaUnitPreference.cropFile);
		showsStoredPicture(home);
		assertEquals(n, new File(store.getBitmap()).length());
		assertFalse(out.exists());
	}

	@Test
	public void recreatedCropAndSettingsScreensPickOnceAndKeepTheCrop() throws Exception {
		AaUnitPreference.cropFile = null;
		AaMainActivity.backgroundPending = false;
		AaMainActivity home = Flow.start();
		home.findViewById(R.id.btn_set).performClick();
		ActivityController<AaUnitPreference> set = Flow.controller(home);
		ActivityController<AaCropActivity> crop = tapPortrait(set.get());
		// The picker intent is taken before recreation; the recreated crop screen must not start a
		// second pick, and the result is delivered to it with that earlier intent.
		Intent picker = shadowOf(crop.get()).getNextStartedActivity();
		crop.recreate();
		assertNull(shadowOf(crop.get()).getNextStartedActivity());
		shadowOf(crop.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(home))));
		done(Flow.follow(crop.get()), crop.get());
		// Settings is recreated before it gets the crop result and must still record a crop file
		// under tmp.
		set.recreate();
		back(crop.get(), set.get());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "tmp"), AaUnitPreference.cropFile.getParentFile());
		showsStoredPicture(home);
	}

	// A crop stored while no home screen listened shows when home opens next.
	@Test
	public void cropStoredWhileHomeWasGoneShowsAtItsStart() throws Exception {
		AaMainActivity.backgroundPending = false;
		// An existing JPEG stands as the crop file and setting is true in the UnitPreference
		// preferences, which home reads when it starts.
		AaUnitPreference.cropFile = jpeg(RuntimeEnvironment.getApplication());
		RuntimeEnvironment.getApplication().getSharedPreferences("UnitPreference", 0).edit().putBoolean("setting", true).commit();
		AaMainActivity home = Flow.start();
		showsStoredPicture(home);
	}

	private static void showsStoredPicture(AaMainActivity home) {
		String path = new SettingsStore(home).getBitmap();
		// The stored path must end in enya.jpg, and home's background bitmap must have been
		// decoded from exactly that path.
		assertTrue(path.endsWith("enya.jpg"));
		assertEquals(path, shadowOf(((BitmapDrawable) home.findViewById(R.id.rl_main_bg).getBackground()).getBitmap()).getCreatedFromPath());
	}

	private static File jpeg(Context c) throws Exception {
		// Always the same name in the files directory, so each call overwrites the previous
		// picture.
		File img = new File(c.getFilesDir(), "pick.jpg");
		FileOutputStream o = new FileOutputStream(img);
		Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		o.close();
		return img;
	}

	// The library loads and saves on its own threads; Done does nothing until the picture is in.
	private static void done(CropImageActivity lib, AaCropActivity crop) throws Exception {
		// Up to 300 rounds of 20 ms (about 6 s) let the library's threads work, run what they post
		// to the main looper and click Done again; the loop stops once the library finishes, and
		// its result is passed to the crop screen either way.
		for (int i = 0; i < 300 && !lib.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			lib.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
		}
		back(lib, crop);
	}

	private static ActivityController<AaCropActivity> tapPortrait(AaUnitPreference set) {
		// Scans list positions until the item is the gallery_port_key preference, then clicks that
		// position.
		ListView lv = set.getListView();
		int i = 0;
		while (lv.getItemAtPosition(i) != set.findPreference("gallery_port_key"))
			i++;
		lv.performItemClick(null, i, i);
		// Returned as a controller so that a test can recreate the crop screen.
		return Flow.controller(set);
	}

	// Android's gallery answers the pick.
	private static void pick(AaCropActivity crop, int code, Intent data) {
		// The crop screen's next start must be a GET_CONTENT pick, whose result is then delivered
		// with the given code and data.
		Intent p = shadowOf(crop).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, p.getAction());
		shadowOf(crop).receiveResult(p, code, data);
	}

	private static void back(Activity from, Activity to) {
		// Passes from's recorded result code and intent to the screen that started it, matched
		// through from's own intent.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
