/*
 * Adds an in-place ArrayList merge: distinctBy builds a new list, so the receiver is cleared and
 * refilled.
 */
package com.android.braberio.social.fragment

/**
 * 追加 needAddList 后按 selector 去重，保留首次出现的元素
 */
public inline  fun <T, K> ArrayList<T>.addAllAndDistinctBy(
    needAddList: List<T>,
    crossinline selector: (T) -> K) {

    this.addAll(needAddList)

    var distinctList = distinctBy {
        selector(it)
    }
    this.clear()
    this.addAll(distinctList)
}
