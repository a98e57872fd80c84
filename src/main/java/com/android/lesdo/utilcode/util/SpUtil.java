/*
 * Keeps numbers in the private "sp_util" preferences file through one lazily made instance.
 * getInstance is synchronized, so only one instance opens the file. Reads fall back to a default
 * when a key is missing (0 for longs), and writes are applied in the background.
 */
package com.android.lesdo.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lesdo.util.AppContext;

/** The app's plain settings file ("sp_util"): numbers kept by key. */
public final class SpUtil {
    private static SpUtil instance;
    private final SharedPreferences preferences;

    private SpUtil() {
        preferences = AppContext.getContext().getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Writing a key as one type and reading it as the other throws ClassCastException from
     * SharedPreferences.
     */
    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
