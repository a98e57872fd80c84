/*
 * Starts the Melnorio statistics SDK once and keeps its shared common fields filled in. initSdk
 * returns early when Melnorio already reports itself initialised. Otherwise it initialises against
 * the release host on port 443 and turns off SDK logging. It then sends the DAU and client
 * reports, disables three modules, and sets channel, platform, Shumei id, uid and location on the
 * common object. Every read of common, client or dau asks Melnorio again and logs the init state,
 * so nothing is cached here.
 */
package com.braberio.statistics

import android.content.Context
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.LocationUtil
import com.melnorio.Melnorio
import com.melnorio.biz.Client
import com.melnorio.biz.Common
import com.melnorio.biz.Dau
import com.braberio.base.extensions.Analytics
import com.xabber.android.data.Application

object BraberioStatistics2 {

    private const val HOST_TEST = "stats-test.example"

    private const val HOST_RELEASE = "stats.example"

    private const val PORT = 443

    private const val PLATFORM = "android_china"

    private fun disableModules() {
        Melnorio.getApm().setEnable(false)
        Melnorio.getEvent().setEnable(false)
        Melnorio.getPage().setEnable(false)
    }

    /**
     * Returns Melnorio's common object each time, logging the init state first; it may be null
     * before initSdk.
     */
    private val common: Common?
        get() {
            DebugLog.logStatistics("getCommon Melnorio.isInited ${Melnorio.isInited()}")
            return Melnorio.getCommon()
        }

    @JvmStatic
    fun initSdk(context: Context) {
        if (isInited()) {
            DebugLog.logStatistics("BraberioStatistics Melnorio initSdk 已经初始化成功 return")
            return
        }
        DebugLog.logStatistics("BraberioStatistics Melnorio initSdk 初始化")
        Melnorio.init(context, HOST_RELEASE, PORT, null)
        Melnorio.setLogEnable(false)
        DebugLog.logStatistics("Melnorio init")
        BraberioDAU.instance.report()
        BraberioClient.instance.report()
        disableModules()
        // Each setter is reached through safe calls, so when common is null none of channel,
        // platform or Shumei id is set and no error is raised.
        common?.setChannel(Application.UMENG_CHANNEL)?.setPlatform(PLATFORM)?.setShumeiId(Application.getInstance().shumeiID)
        applyUid()
        applyLatitude()
        applyLongitude()
    }

    private fun isInited(): Boolean {
        return Melnorio.isInited()
    }

    @JvmStatic
    fun applyUid() {
        // With no uid from Analytics the method returns before touching common, so any uid already
        // set stays in place.
        val uid = Analytics.getUid() ?: return
        common?.setUid(uid)
    }

    @JvmStatic
    fun applyLatitude() {
        // Reads the current latitude once and sends its string form, so later location changes
        // reach common only when this is called again.
        val latitude = LocationUtil.getInstance().latitude.toString()
        common?.setLat(latitude)
    }

    @JvmStatic
    fun applyLongitude() {
        val longitude = LocationUtil.getInstance().longitude.toString()
        common?.setLon(longitude)
    }

    fun clearUid() {
        // Uses 0L as the cleared uid value.
        common?.setUid(0L)
    }

    val client: Client?
        get() {
            DebugLog.logStatistics("getClient Melnorio.isInited ${Melnorio.isInited()}")
            return Melnorio.getClient()
        }

    val dau: Dau?
        get() {
            DebugLog.logStatistics("getDau Melnorio.isInited ${Melnorio.isInited()}")
            return Melnorio.getDau()
        }

}
