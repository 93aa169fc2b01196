/*
 * Keeps five app settings in one private SharedPreferences file, opened once in the constructor: a
 * first-launch flag, crosshair and FPS toggles, an auto-boost toggle and a boost time stored as
 * text. Each getter reads with a fixed default. Each setter writes through the one shared editor
 * and commits synchronously, so the value is on disk before the setter returns.
 */
package com.zenrodor.gameacceleratorpro.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String CROSSHAIR_STATE = "crosshairState";
    private static final String FPS_STATE = "FPSState";
    private static final String AUTO_BOOST = "AutoBoost";
    private static final String BOOSTTIME = "boost-time";

    /**
     * Opens the preferences file and keeps one editor for the object's whole life, and every
     * setter reuses that editor.
     */
    public PreferencesManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install or cleared app data reports a first launch until
        // setFirstTimeLaunch(false) has been committed.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean getCrosshairState() {
        return pref.getBoolean(CROSSHAIR_STATE, false);
    }

    public void setCrosshairState(boolean isOn) {
        editor.putBoolean(CROSSHAIR_STATE, isOn);
        editor.commit();
    }

    public boolean getFPSState() {
        return pref.getBoolean(FPS_STATE, false);
    }

    public void setFPSState(boolean isOn) {
        editor.putBoolean(FPS_STATE, isOn);
        editor.commit();
    }

    public boolean getAutoBoostState() {
        // Auto boost defaults to on, while the crosshair and FPS toggles default to off.
        return pref.getBoolean(AUTO_BOOST, true);
    }

    public void setAutoBoostState(boolean isOn) {
        editor.putBoolean(AUTO_BOOST, isOn);
        editor.commit();
    }

    public String getBoostTime() {
        // Kept as a String rather than a number; "5" is returned when nothing was saved, and the
        // value is not parsed here.
        return pref.getString(BOOSTTIME, "5");
    }

    public void setBoostTime(String time) {
        editor.putString(BOOSTTIME, time);
        editor.commit();
    }

}
