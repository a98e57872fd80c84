/*
 * Reads and writes strings in one named private preferences file, which each helper opens once.
 */
package com.android.lesdo.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xabber.android.data.Application;

/** The strings of one preferences file of the app. */
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(String name) {
        prefs = Application.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and a later getString on the same file already
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
