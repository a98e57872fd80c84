/*
 * Scroll listener that reports when a RecyclerView comes to rest at its last item. onScrolled
 * keeps the last visible adapter position current for linear, grid or staggered layouts.
 * onScrollStateChanged compares that stored position with the item count once scrolling stops, and
 * then calls the subclass's onBottom.
 */
package com.braberio.wedget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class LoadMoreListener : RecyclerView.OnScrollListener() {
    private var lastVisibleItemPosition: Int = 0 //标记上次滑动位置

    abstract fun onBottom()

    /**
     * Picks the largest per-span position, e.g. spans at 4, 7 and 6 give 7; expects at least one
     * entry.
     */
    private fun findMax(positions: IntArray): Int {
        var max = positions[0]
        for (value in positions) {
            if (value > max) {
                max = value
            }
        }
        return max
    }

    //newState回调状态：0->静止；1->滑动；2->惯性滑动(快速滑动)
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val recyclerViewCount: Int = recyclerView.layoutManager?.childCount ?: 0
        val totalItemCount: Int = recyclerView.layoutManager?.itemCount ?: 0
        //recyclerViewCount>0:过滤掉列表没有子项的情况；
        //后面条件：判断列表是否滚动到底
        if (recyclerViewCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 1) {
            onBottom()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        lastVisibleItemPosition = when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val positions =
                        layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
                findMax(positions)
            }
            else -> throw RuntimeException("不支持的LayoutManager类型")
        }
    }
}
