/*
 * Records analytics events by writing a line through DebugLog.logPoint and then reporting the same
 * event to Umeng's MobclickAgent. Every method that reports does this logging first. The short
 * aliases in EventLogger only forward to the descriptive methods. Most reports use the application
 * instance as context, but value events use the Context the caller passes in. A null event name
 * drops the event silently, while a null live-room source is still reported with a placeholder.
 */
package com.braberio.utils

import android.content.Context
import com.android.lesdo.util.DebugLog
import com.umeng.analytics.MobclickAgent
import com.xabber.android.data.Application

/**
 * 日志跟踪，用来监测某个或者某些点的集合
 */
class EventTracker {
    companion object EventLogger {
        // The names the callers use (EventTracker.EventLogger.onEvent(..), ...) for the members below.
        fun onEvent(info: String?) = logSimpleEvent(info)
        fun log(info: String?) = logSimpleEvent(info)
        fun logEvent(info: String?) = logSimpleEvent(info)
        /**
         * This overload is chosen over the single-argument logEvent when an attribute map is
         * passed.
         */
        fun logEvent(eventID: String?, map: Map<String, String>?) = logEventWithMap(eventID, map)
        fun onEnterLive(from: String?) = logLivePoint(from)
        fun onEventValue(context: Context, eventID: String, du: Int) = logEventWithValue(context, eventID, du)

        /**
         * 进入直播间点
         * @param form
         */
        fun logLivePoint(form: String?) {
            // A null source becomes the literal placeholder rather than skipping the event, so
            // every room entry still counts.
            var point = form
            if (point == null) {
                point = "unkown"
            }
            DebugLog.logPoint("live Point = $point")
            //umeng
            val env: MutableMap<String, String> = LinkedHashMap()
            env["from"] = point
            // Reported under the fixed event ID live_enter_room, with the source as its single
            // "from" attribute.
            MobclickAgent.onEvent(Application.instance,
                    "live_enter_room", env)
        }

        fun logEventWithMap(eventID: String?, map: Map<String, String>?) {
            // A null eventID skips both the debug line and the report; a null map is still passed
            // through to MobclickAgent.
            if (eventID != null) {
                DebugLog.logPoint(
                        "point eventID = $eventID，map = $map")

                //umeng
                MobclickAgent.onEvent(Application.instance, eventID, map)
            }
        }

        /**
         * 计算某个事件
         * @param context
         * @param eventID
         * @param du
         */
        fun logEventWithValue(context: Context, eventID: String, du: Int) {
            // Passes no attribute map, so only the numeric value du goes with the event.
            logEventValue(context, eventID, null, du)
        }

        fun logEventValue(context: Context, eventID: String,
                          map: Map<String, String>?, du: Int) {
            DebugLog.logPoint("Point For DU eventID = $eventID,map = $map,du = $du")
            MobclickAgent.onEventValue(context, eventID, map, du)
        }

        /**
         * 纯点
         * @param info
         */
        fun logSimpleEvent(info: String?) {
            // The info string itself is the Umeng event ID; null input is ignored.
            if (info != null) {
                DebugLog.logPoint(info)
                MobclickAgent.onEvent(Application.instance, info)
            }
        }
    }
}
