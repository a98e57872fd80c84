/*
 * Carries only the index of the topmost visible item, not a scroll offset or a direction.
 */
package com.android.lesdo.callback

/** Told the first visible row of a list after it scrolled. */
interface ScrollCallBack {
    fun onScrollCallBack(firstVisibleItem: Int)
}
