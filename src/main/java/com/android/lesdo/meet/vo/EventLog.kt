/*
 * Turns a meet event's fields into a string map for the app's event tracker.
 */
package com.android.lesdo.meet.vo

import com.braberio.utils.EventTracker

/** Who saw or caught which card, and how many catches were left. */
class MeetEventLog(val userId: String?, val targetId: String?, val lastCatchNum: Int?)

/** The meet screen's analytics events, through the app's event logger. */
object EventLog {
    fun onMeetLog(event: String, log: MeetEventLog) {
        // Null fields are sent as empty strings, so every event carries all three keys.
        EventTracker.logEventWithMap(event, mapOf(
                "userId" to (log.userId ?: ""),
                "targetId" to (log.targetId ?: ""),
                "lastCatchNum" to (log.lastCatchNum?.toString() ?: "")))
    }
}
