/*
 * Gives the app one entry point to the instant messaging layer. Most calls go straight to the
 * ImManager singleton, and signals and chat messages go to the sender objects. The conversation
 * listener is set on the Tencent V2TIM conversation manager. The only state kept here is the
 * command id list and a local black list of user ids. The add, remove and check methods keep that
 * list in step with the calls they forward.
 */
package com.braberio.libim

import android.content.Context
import com.braberio.libim.message.base.ChatMessage
import com.braberio.libim.message.base.RoomMessage
import com.braberio.libim.send.MessageSender
import com.braberio.libim.send.TencentRoomMessageSender
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import listener.JoinGroupListener
import listener.MessageCallback
import callback.SendMessageCallback
import model.SenderInfo

object BraberioImManager {
    const val traceTag = "BraberioIm.trace"

    const val loginSuccessAction = "BraberioIm.ACTION_IMSDK_LOGIN_SUCCESS"
    const val loginFailAction = "BraberioIm.ACTION_IMSDK_LOGIN_FAIL"
    const val kickOffAction = "BraberioIm.ACTION_IMSDK_KICK_OFF"

    // Command ids that are treated as supported
    private val commandIds =
        arrayListOf<Int>(
            2003,
            2001,
            2002,
            2004,
            2005,
            2008,
            2009,
            2007,
            2010,
            2011,
            2013,
            2012,
            2014,
            2015,
            2016,
            2017,
            2021,
            2023,
            2022,
            2024,
            2025,
            2061,
            2062,
            2060,
            2063,
            2051,
            2052,
            2053,
            2054,
            2055
        )

    /**
     * Linear search over the fixed list; any id not in it returns false.
     */
    fun isCommandIdSupported(commandId: Int): Boolean {
        return commandIds.contains(commandId)
    }

    /**
     * Initializes the IM SDK with the application context
     *
     * @param context
     */
    fun initIm(context: Context){
        // Only the application context is handed on, whatever context the caller passes in.
        ImManager.getInstance().initSdk(context.applicationContext)
    }

    /**
     * Sets the offline push config (applied once signed in)
     *
     * @param appId
     * @param token
     */
    fun initOfflinePush(appId: Long, token: String){
        ImManager.getInstance().initOfflinePush(appId, token)
    }

    /**
     * Refresh the black list
     */
    fun refreshBlackList(){
        // Passes the blackList instance itself, not a copy, so entries ImManager puts in it are
        // the ones isInBlackList reads.
        ImManager.getInstance().fetchBlackList(blackList)
    }


    /**
     *
     * 查询是否在用户黑名单
     * @param userId
     * @return
     */
    fun isInBlackList(userId: String?): Boolean {
        // Logged before the null check, so a null id is logged too. The answer comes only from the
        // local list; no IM call is made.
        Logger2.log("onCheckUserInBlackList uid = $userId, mBlackList = $blackList ")
        if (userId == null) {
            return false
        }
        return blackList.contains(userId)
    }

    /**
     * Adds the user to the local black list and to the IM manager.
     *
     * @param userID
     */
    fun addBlackList(userID: String?) {
        if (userID == null) {
            return
        }

        // The contains check keeps the local list free of duplicates, but the IM call below still
        // runs when the id was already present.
        if (!blackList.contains(userID)) {
            blackList.add(userID)
        }
        ImManager.getInstance().addToBlackList(userID)
    }

    /**
     * 将指定的用户从黑名单删除
     *
     * @param userID
     */
    fun removeBlackList(userID: String?) {
        if (userID == null) {
            return
        }

        // remove drops only the first match, which is enough because addBlackList never adds a
        // duplicate. The IM call below runs even when the id was not in the local list.
        if (blackList.contains(userID)) {
            blackList.remove(userID)
        }

        ImManager.getInstance().removeFromBlackList(userID)
    }

    /**
     * Declared after the methods, but as an object property it is created when the object is
     * initialised, before any method can run.
     */
    private val blackList = ArrayList<String>()

    /**
     * @param uid
     */
    fun markC2CMessageRead(uid: String?){
        ImManager.getInstance().markC2CMessageRead(uid)
    }
    /**
     * @param uid
     */
    fun deleteConversation(uid: String?){
        ImManager.getInstance().deleteConversation(uid)
    }

    /**
     * @param token
     * @param user
     */
    fun login(token: String, user: SenderInfo){
        ImManager.getInstance().login(token, user)
    }

    /**
     * user logout
     */
    fun logout(){
        ImManager.getInstance().logout()
    }

    /**
     * Passes the app's background state and unread level to the IM manager
     */
    fun setBackgroundUnread(background: Boolean, unreadMsgLevel: Int){
        ImManager.getInstance().onAppBackgroundChanged(background, unreadMsgLevel)
    }
    /**
     * For user info update
     *
     * @param user
     */
    fun updateUserProfile(user : SenderInfo?){
        // A null user is ignored rather than forwarded.
        if (null != user) {
            ImManager.getInstance().updateSelfInfo(user)
        }
    }
    //CONVERSATION ACTION START: -------------------------------------------------------------------
    /**
     * @param msgId  null: nothing is done
     */
    fun markConversationRead(msgId: String?) {
        if (msgId != null) {
            ImManager.getInstance().findMessageById(msgId)
        }
    }

    fun setConversationSilent(silent: Boolean, conversationId: String?) {
        if (conversationId != null) {
            // A null conversation id skips the call; otherwise the flag and the id are passed on
            // unchanged.
            ImManager.getInstance().setMessageReceiveOpt(silent, conversationId)
        }
    }

    //CONVERSATION ACTION END: ---------------------------------------------------------------------
    //MESSAGE ACTION START: ------------------------------------------------------------------------
    fun joinGroup(groupId: String?, jsonContent: String = "", callback: JoinGroupListener) {
        // groupId may be null and is forwarded as is; jsonContent defaults to an empty string.
        ImManager.getInstance().joinGroup(groupId, jsonContent, callback)
    }

    /**
     * the method of signaling
     *
     * @param message message
     */
    fun queueSignal(message: RoomMessage) {
        // Room signals go through the Tencent room sender instead of ImManager.
        TencentRoomMessageSender.sendRoomMessage(message)
    }

    /**
     * @param message message
     */
    fun sendMessage(message: ChatMessage, callback: SendMessageCallback?): ChatMessage {
        // The caller gets back the ChatMessage that MessageSender returns.
        return MessageSender.sendMessage(message, callback)
    }

    /**
     * 获取会话列表
     *
     * @param nextSeq 分页拉取的游标
     * @param callBack 完成回调
     */
    fun getConversationList(
        nextSeq: Long,
        callBack: V2TIMValueCallback<V2TIMConversationResult>
    ) {
        // Requests conversations in pages of 100, starting from the nextSeq cursor.
        ImManager.getInstance().getConversationList(nextSeq, 100, callBack);
    }
    /**
     * 获取多条该会话消息
     */
    fun getHistoryMessages(
        conversation: String,
        lastMsgSeq: V2TIMMessage?, callBack: MessageCallback<V2TIMMessage>
    ) {
        // Fetches group history 20 messages at a time, using lastMsgSeq as the paging anchor.
        ImManager.getInstance().getGroupHistoryMessageList(conversation, 20, lastMsgSeq, callBack);
    }
    /**
     * 获取多条该会话消息
     */
    fun getC2CHistoryMessages(
        conversation: String,
        lastMsgSeq: V2TIMMessage?, callBack: MessageCallback<V2TIMMessage>
    ) {
        // Uses the same page size of 20 as the group version, but for one-to-one chats.
        ImManager.getInstance().getC2CHistoryMessageList(conversation, 20, lastMsgSeq, callBack);
    }

    fun quitGroup(groupId: String?) {
        ImManager.getInstance().quitGroup(groupId)
    }

    fun setConversationListener(conversationListener: V2TIMConversationListener) {
        // Set directly on the V2TIM conversation manager, not through ImManager.
        V2TIMManager.getConversationManager().setConversationListener(conversationListener)
    }
}
