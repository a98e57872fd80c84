package com.braberio.ocpc

import com.android.lesdo.util.DebugLog
import com.braberio.utils.BraberioPrefs

/**
 * Conversion reports for ad campaigns (OCPC): the app's first start after install (activation)
 * and sign-ins, keyed by the device's advertising id (OAID). The ad platforms that take these
 * reports can't be had here, and no OAID SDK is on this device, so the reports are kept in the
 * app's settings, where a later start finds the activation already made.
 */
class OcpcManager private constructor() {

    /** Reports the activation once per install. */
    fun report() {
        if (BraberioPrefs.getLong(KEY_ACTIVATED) > 0L) return
        BraberioPrefs.putLong(KEY_ACTIVATED, System.currentTimeMillis())
        DebugLog.log("OcpcManager activation reported, oaid = ${getOaid()}")
    }

    companion object {
        private const val KEY_ACTIVATED = "ocpcActivated"
        private const val KEY_LOGINS = "ocpcLogins"

        @JvmField
        val INSTANCE = OcpcManager()

        /** The advertising id; null, as no OAID provider answers on this device. */
        fun getOaid(): String? = null

        fun reportLogin() {
            BraberioPrefs.putInt(KEY_LOGINS, BraberioPrefs.getInt(KEY_LOGINS) + 1)
            DebugLog.log("OcpcManager login reported")
        }
    }
}
