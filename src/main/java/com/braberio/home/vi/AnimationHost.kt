/*
 * Holds one Runnable that calls whatever action was posted last, on a Handler on the main looper.
 * Every post or schedule first removes that Runnable, so at most one run is pending.
 * scheduleRestart reuses the stored action.
 */
package com.braberio.home.vi

import android.os.Handler
import android.os.Looper

/**
 * Runs a view's animation cycle on the main thread: postAction runs and keeps the cycle,
 * scheduleRestart runs it again after a delay, reset drops what is pending.
 */
class AnimationHost private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private var action: (() -> Unit)? = null
    /**
     * A single fixed Runnable is what lets removeCallbacks find and cancel a pending run.
     */
    private val runner = Runnable { action?.invoke() }

    fun postAction(action: () -> Unit) {
        this.action = action
        handler.removeCallbacks(runner)
        handler.post(runner)
    }

    /**
     * Before any postAction the action is null, so the delayed run does nothing.
     */
    fun scheduleRestart(delayMillis: Long) {
        handler.removeCallbacks(runner)
        handler.postDelayed(runner, delayMillis)
    }

    fun reset() {
        // Only the pending run is removed; the action is kept, so a later scheduleRestart still
        // has it.
        handler.removeCallbacks(runner)
    }

    companion object {
        fun create() = AnimationHost()
    }
}
