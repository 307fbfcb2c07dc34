/*
 * Reads and writes the app's settings in the private shared preferences file "settings", with one
 * getter and setter pair per key. Each setter opens an editor, stores one value and commits it
 * synchronously. A value is therefore written before the setter returns and is seen by later
 * reads. Getters supply a default when the key is missing.
 */
package allaria.agenda.diary;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getSound() {
        return prefs.getBoolean("sound", true);
    }

    public void setSound(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sound", enabled);
        // commit blocks until the value is written to storage, unlike apply.
        editor.commit();
    }

    public String getBitmap() {
        // Null means no custom background; the activities then fall back to a bundled image.
        return prefs.getString("bitmap", null);
    }

    public void setBitmap(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("bitmap", path);
        editor.commit();
    }

    public int getSkin() {
        return prefs.getInt("skin", 0);
    }

    public void setSkin(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("skin", i);
        editor.commit();
    }

    public int getFontColor() {
        // The default 0xFFFFFFFF is opaque white as an ARGB colour int.
        return prefs.getInt("fontcolor", 0xFFFFFFFF);
    }

    public void setFontColor(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fontcolor", i);
        editor.commit();
    }

    public int getFontSize() {
        return prefs.getInt("fontsize", 20);
    }

    public void setFontSize(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fontsize", i);
        editor.commit();
    }

    public int getDateFormat() {
        return prefs.getInt("dateformat", 0);
    }

    public void setDateFormat(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("dateformat", i);
        editor.commit();
    }

    public int getSwipeWidth() {
        return prefs.getInt("swipewidth", 270);
    }

    public void setSwipeWidth(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("swipewidth", i);
        editor.commit();
    }

    public int getSwipeRadioGroup() {
        return prefs.getInt("swiperadiogroup", 0x00000001);
    }

    public void setSwipeRadioGroup(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("swiperadiogroup", i);
        editor.commit();
    }

    public int getDateRadioGroup() {
        // Index of the checked button in the date popup; MemoListActivityNew stores the same value
        // under "dateformat" as well.
        return prefs.getInt("dateradiogroup", 0x00000000);
    }

    public void setDateRadioGroup(int i) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("dateradiogroup", i);
        editor.commit();
    }

    public String getLockerType() {
        // Null until a lock is set; PatternSetActivity writes "pattern".
        return prefs.getString("locker_type", null);
    }

    public void setLockerType(String type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("locker_type", type);
        editor.commit();
    }

    public String getPatternPassword() {
        // Holds the encoded pattern string; the lock screen compares it with the encoding of each
        // drawn pattern.
        return prefs.getString("pattern_password", null);
    }

    public void setPatternPassword(String password) {
        SharedPreferences.Editor editor = prefs.edit();
        // SharedPreferences treats putString with null as remove, so after a null password the
        // getter returns its null default; PatternSetActivity clears the digital and PIN passwords
        // this way.
        editor.putString("pattern_password", password);
        editor.commit();
    }

    public String getDigitalPassword() {
        return prefs.getString("digital_password", null);
    }

    public void setDigitalPassword(String password) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("digital_password", password);
        editor.commit();
    }

	public String getPinPassword(){
       return prefs.getString("pin_password", null);
    }


    public void setPinPassword(String password){
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("pin_password", password);
      editor.commit();
    }
}
