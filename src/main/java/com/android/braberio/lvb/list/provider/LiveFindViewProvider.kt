/*
 * Holds no state, and clearCache does nothing, so calling it has no effect.
 */
package com.android.braberio.lvb.list.provider

/**
 * The discovery rows' binder as LVBListFragment names it: the fragment declares one (never set) and clears its cache
 * in loadData4Find, which nothing calls; it keeps no cache.
 */
class LiveFindViewProvider {
    fun clearCache() {}
}
