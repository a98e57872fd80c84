/*
 * Process-wide holder of the user's car info. requestCarInfo sends the request on the io scheduler
 * and stores the reply in myCar; a failure is only logged, and the previous value stays.
 */
package com.android.lesdo.live.helper

import com.android.braberio.live.model.LiveCarInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.DebugLog
import rx.schedulers.Schedulers

/**
 * The signed-in user's car (mount): asked for at the main tabs and when a room opens; the rooms put it
 * into the entry message they send.
 */
object LiveCarHelper {

    /**
     * Volatile because an io thread writes it while other threads read it; it stays null until a
     * request succeeds.
     */
    @Volatile
    var myCar: LiveCarInfo? = null
        private set

    fun requestCarInfo() {
        // There is no observeOn, so the store happens on an io thread, and the subscription is not
        // kept.
        RetrofitService.getInstance().liveAPI.findUserCarInfo(BaseRequest())
                .subscribeOn(Schedulers.io())
                .subscribe({ car -> myCar = car }, { e -> DebugLog.logMile("car info not loaded: " + e.message) })
    }
}
