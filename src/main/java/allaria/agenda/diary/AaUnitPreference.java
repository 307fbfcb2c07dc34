/*
 * Shows the settings screen from the settings resource and stores it in the "UnitPreference"
 * preferences file. Its two picture-style entries do different things: one starts a portrait crop,
 * the other picks an audio track. A picked track becomes one extra entry after the built-in sound
 * styles, is selected, and its URI string is saved under "soundFilePref"; loadSavedSound rebuilds
 * that entry from the saved value the next time the screen opens. A successful crop points the
 * static cropFile at the result and sets the "setting" flag true. Playback from the main screen's
 * shared player is stopped when this screen opens and again before an audio pick.
 */
package allaria.agenda.diary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class AaUnitPreference extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener , Preference.OnPreferenceClickListener{
	/**
	 * Result of the last successful crop, kept static so other screens can read it; it stays null
	 * until a crop returns RESULT_OK.
	 */
	public static File cropFile = null;
	
	private int displayWidth;
	private String cropBasePath;
	private int displayHeight;
    private AaImageUnit portraitPref;
    private AaImageUnit musicPref;
    
	private ListPreference list = null;
	// number of built-in entries in the sound style list
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stops and releases the main screen's shared player and clears its playing flag so that
		// sound does not keep running under the settings screen.
		if (AaMainActivity.player != null) {
			AaMainActivity.player.stop();
			AaMainActivity.player.release();
			AaMainActivity.player = null;
			AaMainActivity.isPlaying = false;
		}
		PreferenceManager pm = getPreferenceManager();
		/* use the "UnitPreference" file, the same one
		 * the crop result is written to */
		pm.setSharedPreferencesName("UnitPreference");
		// The file name must be set before inflating, so that every preference below reads and
		// writes that file.
		addPreferencesFromResource(R.xml.settings);
		SharedPreferences sp = pm.getSharedPreferences();
		sp.registerOnSharedPreferenceChangeListener(this);
		Preference filePref = findPreference("soundFilePref");
		filePref.setOnPreferenceClickListener(this);
		
		list = (ListPreference) findPreference("soundStylePref");

		// Taken before loadSavedSound adds the custom entry, so it counts only the entries from
		// the resource; updateEntries compares against it to tell whether the custom slot already
		// exists.
		count = list.getEntries().length;
		loadSavedSound();


        // The same preference as filePref above, cast to the custom type so that its label and
        // icon can be set.
        musicPref = (AaImageUnit) findPreference("soundFilePref");
        musicPref.setOnPreferenceClickListener(this);
        musicPref.text = getResources().getString(R.string.set_addmusic_title);
        musicPref.imageResId = R.drawable.aa_unit_music;

        portraitPref = (AaImageUnit) findPreference("gallery_port_key");
        portraitPref.setOnPreferenceClickListener(this);
        portraitPref.text = getResources().getString(R.string.set_portrait_title);
        portraitPref.imageResId = R.drawable.aa_unit_portset;
		
	}

	/**
	 * Restores the custom sound entry from the stored value without changing the selection; if
	 * nothing is stored, the list keeps only its built-in entries.
	 */
	private void loadSavedSound() {
		Preference pref = findPreference("soundFilePref");
		SharedPreferences prefs = pref.getSharedPreferences();
		String savedPath = prefs.getString("soundFilePref", null);

		if (savedPath != null) {
			String name = MediaInfo.resolveTitle(getBaseContext(), savedPath);
			updateEntries(name, savedPath, false);
		}
	}

	/**
	 * Adds or replaces the single custom entry; when setIndex is true, that entry becomes the
	 * list's chosen value.
	 */
	private void updateEntries(String name, String path, boolean setIndex) {
		CharSequence[] oldEntries = list.getEntries();
		CharSequence[] oldValues = list.getEntryValues();
		int entryCount = oldEntries.length;

		if (name == null)
			name = "(unknown)";

		CharSequence[] entries = oldEntries;
		CharSequence[] values = oldValues;

		// Example with 3 built-in entries: the first call grows both arrays to 4 and puts the
		// track at index 3; later calls see 4 > 3 and overwrite index 3, so there is never more
		// than one custom entry.
		if (entryCount <= count) {
			entries = new CharSequence[entryCount + 1];
			values = new CharSequence[entryCount + 1];
			for (int i = 0; i < entryCount; i++) {
				entries[i] = oldEntries[i];
				values[i] = oldValues[i];
			}
			
			entries[entryCount] = name;
			values[entryCount] = path;
			entryCount++;
		} else {
			entries[entryCount - 1] = name;
			values[entryCount - 1] = path;
		}
		list.setEntries(entries);
		list.setEntryValues(values);
		// entryCount - 1 is the custom slot, including after the increment in the growing branch.
		if (setIndex)
			list.setValueIndex(entryCount - 1);
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == portraitPref) {
			startCrop();
		} else if (preference == musicPref) {
			if (AaMainActivity.player != null) {
				AaMainActivity.player.stop();
				AaMainActivity.player.release();
				AaMainActivity.player = null;
				AaMainActivity.isPlaying = false;
			}
			// Request code 1 identifies this result in onActivityResult; the picker's returned
			// intent, as a URI string, serves as both the list value and the saved path.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1);
		}
		// Returning false lets the default preference click handling run as well.
		return false;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

    /**
     * Passes the crop screen the output file path and the current screen width and height in
     * pixels, with request code 39 for the result.
     */
    private void startCrop() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		displayWidth = size.x;
		displayHeight = size.y;		
		cropBasePath = buildCropPath();
		Intent intent = new Intent(AaUnitPreference.this, AaCropActivity.class);
		intent.putExtra("params_data", cropBasePath + "crop.jpg");
		intent.putExtra("params_data1", displayWidth);
		intent.putExtra("params_data2", displayHeight);
		startActivityForResult(intent, 39);	
	}
	
	/**
	 * Makes sure a "tmp" folder exists in external storage and returns the prefix to which
	 * startCrop and the crop result both append "crop.jpg".
	 */
	private String buildCropPath() {
		String tmpDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tmp";
		ensureDirectory(tmpDir);
		return tmpDir + File.separator + ".jpg";
	}
	
	/**
	 * True when the path already is a directory or was created along with its parents; false for
	 * an empty or null path, for an existing plain file, or when creation fails.
	 */
	private boolean ensureDirectory(String path) {
		boolean result = false;
		File file;
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			if (file.exists() && file.isDirectory()) {
				result = true;
			} else if (file.exists() && !file.isDirectory()) {
				result = false;
			} else if (!file.exists()) {
				result = file.mkdirs();
			}
		}
		return result;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled pick changes nothing.
			if (resultCode == RESULT_OK) {
				String name = MediaInfo.resolveTitle(getBaseContext(), data.toUri(0));
				updateEntries(name, data.toUri(0), true);
				Preference pref = findPreference("soundFilePref");
				// commit writes synchronously, so loadSavedSound finds the value the next time the
				// screen opens.
				pref.getEditor().putString(pref.getKey(), data.toUri(0)).commit();
			}
			break;
		case 39:
			if (resultCode == RESULT_OK) {
				// The same path that startCrop gave, built again, since this screen may have been
				// recreated while the crop was open.
				setCropFile(new File(buildCropPath() + "crop.jpg"));
				SharedPreferences sPref = AaUnitPreference.this.getSharedPreferences("UnitPreference", MODE_PRIVATE); 
				SharedPreferences.Editor edit = sPref.edit();
				// Records in the same "UnitPreference" file that a cropped portrait is now
				// available.
				edit.putBoolean("setting", true);
				edit.commit();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Ignores null so that an earlier crop result is not cleared.
	 */
	private void setCropFile(File file) {
		if (file != null) {
			cropFile = file;
		}
	}

    @Override 
    protected void onDestroy() { 
    	PreferenceManager pm = getPreferenceManager();
		SharedPreferences sp = pm.getSharedPreferences();
		// Pairs with the registration in onCreate.
		sp.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy(); 
    } 
}
