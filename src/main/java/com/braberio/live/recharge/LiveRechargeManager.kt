/*
 * A process-wide holder. activityInfo decides isAcVersion, room holds the recharging activity
 * through a weak reference so that activity can still be collected, and refresh fetches the coin
 * balance on an IO thread into userCoins.
 */
package com.braberio.live.recharge

import android.app.Activity
import com.android.braberio.pay.model.CoinProductList
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.DebugLog
import rx.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Recharge state shared by the rooms and the recharge screens: the recharge activity on offer (cleared
 * after a successful recharge), the room that recharges, and the user's coin balance.
 */
object LiveRechargeManager {

    var activityInfo: CoinProductList.ActivityInfo? = null

    @Volatile
    var userCoins = -1
        private set

    private var room: WeakReference<Activity>? = null

    /** The recharge links are the activity version while an enabled activity is on offer. */
    @JvmStatic
    fun isAcVersion(): Boolean = activityInfo?.enable() == true

    fun clearActivityInfo() {
        activityInfo = null
    }

    /** A room opens: the room recharged from is forgotten until it registers. */
    fun init() {
        room = null
    }

    fun register(activity: Activity) {
        room = WeakReference(activity)
    }

    fun refresh() {
        RetrofitService.getInstance().liveAPI.refreshUserCoin(BaseRequest())
                .subscribeOn(Schedulers.io())
                .subscribe({ rsp -> userCoins = rsp.userCoinsNum }, { e -> DebugLog.logMile("coins not loaded: " + e.message) })
    }
}
