/*
 * Three actions for an Rx subscription on the push settings: the reply replaces
 * RecommendPushSettingActivity's rows, an error is only logged, and completion does nothing.
 */
package com.android.braberio.activity

import com.android.braberio.response.PushControlRes
import rx.functions.Action0
import rx.functions.Action1

/** The pushes' reply shown by RecommendPushSettingActivity: its list replaces the screen's rows. */
class PushControlSubscriber(private val activity: RecommendPushSettingActivity) : Action1<PushControlRes> {
    override fun call(res: PushControlRes?) {
        // A null reply, a reply without tagList, or a screen that has no adapter yet changes
        // nothing.
        val tags = res?.tagList ?: return
        val adapter = activity.adapter ?: return
        // the adapter holds the screen's own list (its items are protected)
        @Suppress("UNCHECKED_CAST")
        (adapter.items as MutableList<Any>).apply {
            // Cleared and refilled in place, so the adapter keeps drawing from the same list
            // object.
            clear()
            addAll(tags)
        }
        adapter.notifyDataSetChanged()
    }
}

/** A failed request leaves the list as it was. */
object ErrorHandler : Action1<Throwable> {
    override fun call(e: Throwable?) {
        e?.printStackTrace()
    }
}

object CompleteHandler : Action0 {
    override fun call() {}
}
