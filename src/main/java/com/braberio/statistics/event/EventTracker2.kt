package com.braberio.statistics.event

import com.braberio.utils.EventTracker

/**
 * The home tab's signal events; the event proto has no kind for them, so they go out as named analytics events.
 */
object EventTracker2 {

    /**
     * 信号推荐弹窗展示
     */
    fun reportChatSignalLot() = EventTracker.logSimpleEvent("chat_signal_lot")
}
