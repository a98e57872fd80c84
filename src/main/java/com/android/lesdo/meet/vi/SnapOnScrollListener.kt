/*
 * A scroll listener that asks the snap helper which item is snapped. It calls back only when that
 * position differs from the last one reported. The behavior chooses whether the check runs on
 * every scroll step or once the list comes to rest.
 */
package com.android.lesdo.meet.vi

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Tells [onSnapPositionChange] when the card snapped in the middle changes: while scrolling
 * ([Behavior.NOTIFY_ON_SCROLL]) or once the list has settled ([Behavior.NOTIFY_ON_SCROLL_STATE_IDLE]).
 */
class SnapOnScrollListener(
        private val snapHelper: SnapHelper,
        private val behavior: Behavior,
        private val onSnapPositionChange: (Int) -> Unit) : RecyclerView.OnScrollListener() {

    enum class Behavior { NOTIFY_ON_SCROLL, NOTIFY_ON_SCROLL_STATE_IDLE }

    /**
     * The last position reported. It starts at NO_POSITION, so the first real snap always fires.
     */
    private var snapPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL) maybeNotify(recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (behavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotify(recyclerView)
        }
    }

    private fun maybeNotify(recyclerView: RecyclerView) {
        val position = snapHelper.getSnapPosition(recyclerView)
        // NO_POSITION, as with an empty list, is never reported and leaves the last position
        // unchanged.
        if (position != RecyclerView.NO_POSITION && position != snapPosition) {
            snapPosition = position
            onSnapPositionChange(position)
        }
    }
}
