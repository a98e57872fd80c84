package com.braberio.user

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.bean.user.UserUnreadBean
import com.xabber.android.data.Application

/**
 * What is unread for the signed-in user on the mine tab: new fans and likes (the server's red
 * dots) and customer service replies (Sobot's unread count). Each change is broadcast as
 * "UserUnreadModel.updateUnread", on which the tab bar redraws the mine tab's dot.
 */
object UserSession {
    const val ACTION_UPDATE_UNREAD = "UserUnreadModel.updateUnread"

    @JvmStatic
    var unreadFans = 0
        private set

    @JvmStatic
    var unreadLikes = 0
        private set

    private var customerService = 0
    private var receiver: BroadcastReceiver? = null

    /** Starts listening to the customer service's unread count. */
    fun initialize() {
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                update(intent?.getIntExtra("noReadCount", 0) ?: 0)
            }
        }
        LocalBroadcastManager.getInstance(Application.getInstance())
                .registerReceiver(receiver!!, IntentFilter("sobot_unreadCountBrocast"))
    }

    /** Asks the server for the red dots of new fans and likes. */
    fun refresh() {
        ApiManager.instance.userApi.unReadLikeFollow()
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : NetCallbackAdapter<UserUnreadBean>() {
                    override fun doOnSuccess(data: UserUnreadBean?, msg: String?) {
                        unreadFans = data?.focusRedDotFlag ?: 0
                        unreadLikes = data?.enjoyRedDotFlag ?: 0
                        notifyChanged()
                    }
                })
    }

    /** The customer service's unread count. */
    fun update(customerServiceUnread: Int) {
        customerService = customerServiceUnread
        notifyChanged()
    }

    @JvmStatic
    fun onCustomerServiceOpened() = update(0)

    @JvmStatic
    fun unreadCount() = unreadFans + unreadLikes + customerService

    /** The own fans (1) or likes (3) list was opened: its red dot is read. */
    @JvmStatic
    fun markRead(type: Int) {
        if (type == 1) unreadFans = 0
        if (type == 3) unreadLikes = 0
        notifyChanged()
    }

    private fun notifyChanged() {
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(Intent(ACTION_UPDATE_UNREAD))
    }
}
