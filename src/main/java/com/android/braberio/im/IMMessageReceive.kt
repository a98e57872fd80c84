/*
 * Singleton that handles incoming Rong IM messages once initReceive has registered it with
 * RongIMClient. A message with a null or empty targetId is dropped. For any other message it saves
 * user data, raises a notification, updates badge counters for ChatPushMessage pushes, passes the
 * message to registered UI listeners and then posts 3 on the RxBus if one was given. Listeners sit
 * in a shared HashSet, so adding the same listener twice notifies it only once.
 */
package com.android.braberio.im

import android.text.TextUtils

import com.android.braberio.rxBus.RxBus
import com.android.braberio.im.message.ChatPushMessage
import com.android.braberio.im.utils.IMMessageUtils
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.UserSession

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

object IMMessageReceive : RongIMClient.OnReceiveMessageListener {

    private var rxBus: RxBus? = null
    private val mListeners = HashSet<OnReceiveMessageListener>()

    /**
     * This must run before any message reaches this object. The rxBus stored here is used at the
     * end of each onReceived call.
     */
    fun initReceive(rxBus: RxBus) {
        this.rxBus = rxBus
        RongIMClient.setOnReceiveMessageListener(this)
    }

    override fun onReceived(message: Message?, i: Int): Boolean {
        if (message != null && !TextUtils.isEmpty(message!!.targetId)) {
            IMMessageUtils.saveIMUserDatabase(message)
            //通知
            IMNotifier.getInstance().onNewMsg(message)
            //对于推送
            if (message!!.content is ChatPushMessage) {
                val chatPushMessage = message!!.content as ChatPushMessage
                // pushType 1 through 4 each add 1 to badge slot 7. Types 5 and 6 also increase
                // unreadPushCount and add 1 to slots 3 and 4. Any other type changes no counter.
                when (chatPushMessage.pushType) {
                    1 -> {
                        UserSession.getInstance(null).addBadgeCount(7, 1)
                    }
                    2 -> {
                        UserSession.getInstance(null).addBadgeCount(7, 1)
                    }
                    3 -> {
                        UserSession.getInstance(null).addBadgeCount(7, 1)
                    }
                    4 -> {
                        //评论
                        LogUtil.debug("收到了评论")
                        UserSession.getInstance(null).addBadgeCount(7, 1)
                    }
                    5 -> {
                        UserSession.getInstance(null).unreadPushCount++
                        UserSession.getInstance(null).addBadgeCount(3, 1)
                    }
                    6 -> {
                        UserSession.getInstance(null).unreadPushCount++
                        UserSession.getInstance(null).addBadgeCount(4, 1)
                    }
                }
            }
            //回调UI监听
            for (message1 in mListeners) {
                message1.onReceived(message)
            }

            if (rxBus != null) {
                this.rxBus!!.post(3)
            }
        }

        return false
    }

    /**
     * A null listener, or one that was never added, is ignored.
     */
    fun removeOnReceiveMessageListener(listener: OnReceiveMessageListener?) {
        if (listener == null) {
            return
        }
        if (mListeners.contains(listener)) {
            mListeners.remove(listener)
        }
    }


    fun setOnReceiveMessageListener(listener: OnReceiveMessageListener) {
        mListeners.add(listener)
    }

    interface OnReceiveMessageListener {
        fun onReceived(message: Message)
    }

}
