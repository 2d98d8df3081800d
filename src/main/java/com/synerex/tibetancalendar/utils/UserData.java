/*
 * Keeps two boolean settings, the 24-hour mode and the quotation flag, in a private
 * SharedPreferences file behind a lazily created singleton. init must run before any getter or
 * setter, since it opens the file and the editor. Both flags default to true.
 */
package com.synerex.tibetancalendar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
    private static final String PREFS_NAME = "APP_USERDATA";
    private static final String MODE_HOUR_KEY = "modeHourClock";
    private static final String MODE_QUOTATION = "modeQuotation";

    public static UserData instance;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    public SharedPreferences mSettings;
    public SharedPreferences.Editor mEditor;
    public boolean mModeHour24;
    public boolean mQuotation;

    /**
     * The null check means only the first call opens the file and loads the stored flags; later
     * calls do nothing.
     */
    public synchronized void init(Context context) {
        if (mSettings == null) {
            mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            mEditor = mSettings.edit();
            mModeHour24 = mSettings.getBoolean(MODE_HOUR_KEY, true);
            mQuotation = mSettings.getBoolean(MODE_QUOTATION, true);
        }
    }

    public boolean getModeHour24() {
        // Re-reads the stored value on every call, so it reflects setModHour24, which writes to
        // storage without updating the field.
        mModeHour24 = getInstance().mSettings.getBoolean(MODE_HOUR_KEY, true);
        return mModeHour24;
    }

    public void setModHour24(boolean isMode24Hour) {
        mEditor.putBoolean(MODE_HOUR_KEY, isMode24Hour);
        mEditor.commit();
    }

    public boolean getQuotation() {
        return mQuotation;
    }

    /**
     * Changes the in-memory flag and stores it, so init reads it back on the next start.
     */
    public void setQuotation(boolean quotation) {
        mQuotation = quotation;
        mEditor.putBoolean(MODE_QUOTATION, quotation);
        mEditor.commit();
    }
}
