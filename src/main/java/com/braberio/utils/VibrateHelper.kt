/*
 * Vibrates the device through the application's Vibrator service, 50 ms when long and 25 ms
 * otherwise; any exception is printed and swallowed.
 */
package com.braberio.utils

import android.content.Context
import android.os.Vibrator
import com.xabber.android.data.Application

object VibrateHelper {
    const val SHORT_VIBRATE_MS = 25L
    const val LONG_VIBRATE_MS = 50L

    fun vibrate(isLong: Boolean = false) {
        try {
            var mVibrator = Application.getInstance().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            mVibrator.vibrate(if (isLong) LONG_VIBRATE_MS else SHORT_VIBRATE_MS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
