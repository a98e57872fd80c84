/*
 * Debounces one listener per instance, keeping the time of the last click it passed.
 */
package com.android.lesdo.meet.vi

import android.os.SystemClock
import android.view.View

/** Passes a click on unless the last one came less than [interval] ms before. */
class OnSingleClickListener @JvmOverloads constructor(
        private val listener: View.OnClickListener,
        private val interval: Long = 500) : View.OnClickListener {

    private var last = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // A last of 0 means no click yet, so the first tap passes. With an interval of 500 ms,
        // taps at 1000 and 1300 pass only the first.
        if (last != 0L && now - last < interval) return
        last = now
        listener.onClick(v)
    }
}
