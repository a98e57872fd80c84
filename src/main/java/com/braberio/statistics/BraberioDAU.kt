/*
 * Wraps the shared daily-active-user tracker in a lazily created singleton. report turns its
 * logging off and enables it, and login and logout forward to the tracker. Logout also clears the
 * stored uid.
 */
package com.braberio.statistics

import com.android.lesdo.util.DebugLog
import com.melnorio.biz.Dau

class BraberioDAU private constructor() : StatisticsCallback {
    /**
     * by lazy caches the first value read, including null.
     */
    private val DAU: Dau? by lazy {
        BraberioStatistics2.dau
    }

    companion object {
        @JvmStatic
        val instance: BraberioDAU by lazy { BraberioDAU() }
    }

    override fun report() {
        DebugLog.logStatistics("dau init")
        DAU?.isLogEnable = false
        DAU?.isEnable = true
    }

    fun login() {
        DAU?.login()
        DebugLog.logStatistics("dau Login")
    }

    fun logout() {
        instance.DAU?.logout()
        // The uid is cleared only after the tracker has been told about the logout.
        BraberioStatistics2.clearUid()
        DebugLog.logStatistics("dau Logout")
    }
}
