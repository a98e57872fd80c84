/*
 * Sends one analytics event for each closed popup and writes the same report to the statistics
 * log.
 */
package com.braberio.home.re

import com.android.lesdo.util.DebugLog
import com.umeng.analytics.MobclickAgent
import com.xabber.android.data.Application

/** The statistics of the home tab's recommendation popups (the flash chat's match). */
object RecommendReporter {

    /** A recommendation popup closed: [type] 0 by its chat button, 1 by its close button; [userId] the user it showed. */
    @JvmStatic
    fun recommendDialogCloseReport(type: Int, userId: String) {
        DebugLog.logStatistics("首页推荐弹窗关闭 type = $type uid = $userId")
        // type goes out as a string because the event map holds strings. The application context
        // is used, so reporting needs no activity.
        MobclickAgent.onEvent(Application.getInstance(), "recommend_dialog_close", mapOf("type" to type.toString(), "uid" to userId))
    }
}
