/*
 * RxJava 1 callbacks that route a subscription's events back into EssenceFragment, one class per
 * event of each stream: hot-card pages, community data and a periodic refresh tick. The error and
 * complete handlers all end in resetLoadingState, so the loading state clears whichever way a
 * request ends.
 */
package com.android.braberio.activity.fragment.community

import com.android.braberio.domain.newcard.CommunityInfo
import com.android.braberio.domain.newcard.PostCardInfo
import rx.functions.Action0
import rx.functions.Action1

/** A page of hot cards into EssenceFragment's list. */
class HotNextAction(private val fragment: EssenceFragment) : Action1<PostCardInfo> {
    override fun call(info: PostCardInfo) = fragment.loadHotData(info)
}

class HotErrorAction(private val fragment: EssenceFragment) : Action1<Throwable> {
    /**
     * Logs the error instead of rethrowing it, then clears the loading state just as completion
     * does.
     */
    override fun call(error: Throwable?) {
        error?.printStackTrace()
        fragment.resetLoadingState()
    }
}

class HotCompleteAction(private val fragment: EssenceFragment) : Action0 {
    override fun call() = fragment.resetLoadingState()
}

/** The community page's reply into EssenceFragment. */
class CommunityNextAction(private val fragment: EssenceFragment, private val refreshListener: Boolean) : Action1<CommunityInfo> {
    /**
     * refreshListener is passed through unchanged; its effect lies in loadCommunityData.
     */
    override fun call(info: CommunityInfo) = fragment.loadCommunityData(info, refreshListener)
}

class CommunityErrorAction(private val fragment: EssenceFragment) : Action1<Throwable> {
    override fun call(error: Throwable?) {
        error?.printStackTrace()
        fragment.resetLoadingState()
    }
}

class CommunityCompleteAction(private val fragment: EssenceFragment) : Action0 {
    override fun call() = fragment.resetLoadingState()
}

/** Each tick reloads the community page's data. */
class RefreshListenerAction(private val fragment: EssenceFragment) : Action1<Long> {
    /**
     * The tick's value is ignored, and true is passed on every tick.
     */
    override fun call(tick: Long?) = fragment.fillCommunityData(true)
}
