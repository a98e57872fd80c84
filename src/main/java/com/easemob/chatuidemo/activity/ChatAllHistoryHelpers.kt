/*
 * Small listener and Rx objects used by ChatAllHistoryFragment. One turns connection-state changes
 * into the fragment's error row, one stores member VIP data, and the rest handle a visitors stream
 * and a bus event that opens the treasure chest screen. Each holds either no state or only the
 * fragment it acts on.
 */
package com.easemob.chatuidemo.activity

import android.content.Intent
import android.view.View
import com.android.braberio.R
import com.android.braberio.live.model.FindCanGetTreasureInfo
import com.android.braberio.member.model.MemberInfoUtil
import com.android.braberio.member.model.MemberVipInfo
import com.android.lesdo.live.TreasureChestActivity
import com.android.lesdo.protocal.CallBack1
import com.android.lesdo.util.LogUtil
import io.rong.imlib.RongIMClient
import rx.Subscriber
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1

/** ChatAllHistoryFragment's helpers. */

/** The connection's state: a lost connection shows the error row, a connection hides it. */
class ConnectionStatusListener(private val fragment: ChatAllHistoryFragment) : RongIMClient.ConnectionStatusListener {
    override fun onChanged(status: RongIMClient.ConnectionStatusListener.ConnectionStatus) {
        // Nothing happens while the fragment has no error row.
        val item = fragment.errorItem ?: return
        when (status) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED -> item.visibility = View.GONE
            // Connecting changes nothing, so the row keeps whatever the last settled state showed.
            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING -> return
            RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT -> {
                fragment.errorText?.setText(R.string.chat_connect_conflict)
                item.visibility = View.VISIBLE
            }
            else -> {
                fragment.errorText?.setText(R.string.chat_connect_failed)
                item.visibility = View.VISIBLE
            }
        }
    }
}

/** The member state the list asks for is kept for the screens that read it (MemberInfoUtil). */
class VipStatusCallback : CallBack1<MemberVipInfo> {
    override fun onSuccess(response: MemberVipInfo?) {
        // A null response is stored as well.
        MemberInfoUtil.getInstance().setMemberVipInfo(response)
    }

    /**
     * Errors are not acted on here; the call simply answers false.
     */
    override fun onError(errorCode: Int, errorMessage: String?) = false
}

/** The visitors' count could not be loaded: it stays as it was. */
object ActionError : Action1<Throwable> {
    override fun call(t: Throwable?) {
        LogUtil.w("ChatAllHistoryFragment visitors: $t")
    }
}

object ActionComplete : Action0 {
    /**
     * No-op completion handler.
     */
    override fun call() {}
}

/** A live treasure chest on the bus: the chests one can open, with one at least. */
object LiveTreasureChestPredicate : Func1<Any?, Boolean> {
    /**
     * Only a FindCanGetTreasureInfo with a non-empty treasures list passes; other events and empty
     * lists are filtered out.
     */
    override fun call(event: Any?) = event is FindCanGetTreasureInfo && !event.treasures.isNullOrEmpty()
}

/** Opens the chests' screen from the list while it is attached. */
class LiveTreasureChestSubscriber(private val fragment: ChatAllHistoryFragment) : Subscriber<Any?>() {
    override fun onNext(event: Any?) {
        // A detached fragment has no activity, so the event is dropped.
        val activity = fragment.activity ?: return
        activity.startActivity(Intent(activity, TreasureChestActivity::class.java))
    }

    override fun onCompleted() {}

    /**
     * Errors end the subscription silently.
     */
    override fun onError(e: Throwable?) {}
}
