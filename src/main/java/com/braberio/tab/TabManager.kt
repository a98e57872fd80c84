package com.braberio.tab

import android.content.Context

/**
 * Links the main tab bar with the community list on screen: reselecting the tab scrolls that list
 * to the top, and the list tells whether the tab shows its "back to top" state.
 */
class TabManager private constructor() {

    interface TabListener {
        fun onScrollTop()
        fun resumeUpState()
    }

    private var current: TabListener? = null

    var isUpVisible = false
        private set

    fun setCurrentFragment(listener: TabListener?) {
        current = listener
    }

    fun onTabReselected() {
        current?.onScrollTop()
    }

    fun setUpVisible(context: Context, show: Boolean) {
        isUpVisible = show
    }

    companion object {
        private val instance = TabManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
