/*
 * Thin wrappers over Umeng's MobclickAgent that use the app's Application as the context;
 * trackEvent and logEvent are aliases of track.
 */
package com.braberio.base.extensions

import com.umeng.analytics.MobclickAgent
import com.xabber.android.data.Application

/** Click and view events (Umeng), and the signed-in user's id the statistics are sent under. */
object Analytics {

    @JvmStatic
    fun track(eventId: String) {
        MobclickAgent.onEvent(Application.getInstance(), eventId)
    }

    @JvmStatic
    fun trackEvent(eventId: String) = track(eventId)

    @JvmStatic
    fun logEvent(eventId: String) = track(eventId)

    /** The signed-in user's id, or null when signed out. */
    @JvmStatic
    fun currentUid(): Long? = Application.getInstance()
            .getSharedPreferences("braberio", 0).getString("userID", null)?.toLongOrNull()

    /**
     * An alias of currentUid. A stored id that is not a number also gives null.
     */
    @JvmStatic
    fun getUid(): Long? = currentUid()
}
