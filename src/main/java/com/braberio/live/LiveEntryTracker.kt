/*
 * Logs the entry locally with the room id and source, and sends only the source to the event
 * tracker. Null values are passed on as they are, and the log shows them as "null".
 */
package com.braberio.live

import com.android.lesdo.util.DebugLog
import com.braberio.utils.EventTracker

/**
 * Counts a viewer's entry into a room, with where the viewer came from (list, follow, push ...).
 */
object LiveEntryTracker {
    fun trackEnter(from: String?, chatRoomId: String?) {
        DebugLog.logPoint("live enter room $chatRoomId from $from")
        EventTracker.logLivePoint(from)
    }
}
