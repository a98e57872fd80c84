/*
 * Holds process-wide singletons. LiveManager reads the front activity from the tracker imported as
 * FrontActivity. The nested WatchState keeps a watching flag, and clear resets it to false.
 */
package com.braberio

import android.app.Activity
import com.braberio.lifecycle.WatchState as FrontActivity

/** The screen in front, and whether the user is watching a live room. */
class LiveManager private constructor() {

    companion object {
        @JvmStatic
        val instance = LiveManager()
    }

    /**
     * The value is not cached: each read asks the tracker again, and the result may be null.
     */
    val currentActivity: Activity?
        get() = FrontActivity.getInstance().activity

    /** Whether a live room is being watched. */
    class WatchState private constructor() {
        var isWatching = false

        fun clear() {
            isWatching = false
        }

        companion object {
            private val state = WatchState()

            @JvmStatic
            fun getInstance() = state
        }
    }
}
