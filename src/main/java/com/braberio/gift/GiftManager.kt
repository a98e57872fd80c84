/*
 * Holds one process-wide GiftManager whose load asks the live API for the gift list on an IO
 * thread and hands the list to GiftUtil. Nothing is returned to the caller. On failure the error
 * is only logged, and GiftUtil is not called.
 */
package com.braberio.gift

import com.android.lesdo.live.constant.GiftUtil
import com.android.lesdo.live.net.FindGiftListInfoRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.DebugLog
import rx.schedulers.Schedulers

/**
 * The room gift list: loaded once the main tabs open and refreshed when a room opens; the list goes to
 * [GiftUtil], where the rooms look gifts up by id.
 */
class GiftManager {

    val repository = Repository()

    fun load() {
        repository.refresh()
    }

    class Repository {
        fun refresh() {
            // There is no observeOn, so the success callback and setGiftListBeanList run on the IO
            // thread, not the main one.
            RetrofitService.getInstance().liveAPI.findGiftListInfo(FindGiftListInfoRequest(null))
                    .subscribeOn(Schedulers.io())
                    .subscribe({ info -> GiftUtil.getInstance().setGiftListBeanList(info.giftList) },
                            { e -> DebugLog.logMile("gift list not loaded: " + e.message) })
        }
    }

    companion object {
        @JvmField
        val INSTANCE = GiftManager()

        fun getInstance() = INSTANCE
    }
}
