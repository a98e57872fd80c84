/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus a few named values
 * built on them. Every call looks the file up again through the application. Writes use apply, so
 * a value is visible in memory at once and reaches disk later.
 */
package com.braberio.utils

import android.content.SharedPreferences
import com.xabber.android.data.Application

/** Key-value settings of the app, kept in the "braberio" preferences. */
object BraberioPrefs {
    private const val KEY_LAST_UPDATE_TIME = "lastUpdateTime"

    private val prefs: SharedPreferences
        get() = Application.getInstance().getSharedPreferences("braberio", 0)

    @JvmStatic @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = prefs.getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    @JvmStatic
    fun getLongValue(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * Passing null removes the key, so getString answers null again.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** When the update dialog was last shown. */
    fun getLastUpdateTime(): Long = getLong(KEY_LAST_UPDATE_TIME)

    /**
     * Stores the current time; before the first call, getLastUpdateTime answers 0.
     */
    fun saveLastUpdateTime() = putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())

    /** Whether the coin description is still to be shown once (the anchor's room turns it off). */
    fun isShowCoinDesc(): Boolean = prefs.getBoolean("showCoinDesc", true)

    fun disableCoinDesc() = prefs.edit().putBoolean("showCoinDesc", false).apply()
}
