/*
 * Finds the adapter position of the item that a SnapHelper currently snaps to inside a
 * RecyclerView.
 */
package com.android.lesdo.meet.vi

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * 获取当前吸附在中间位置的item的索引
 *
 */
inline fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    // If no view can be snapped to, NO_POSITION is returned instead of a position.
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}
