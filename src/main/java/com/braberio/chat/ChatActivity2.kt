/*
 * Runs a one-to-one chat and, through the overridable isGroup and loadHistory, the group chat that
 * extends it. onCreate reads the target id, title and ready text from the intent, wires the send
 * button and voice panel, registers with MessageReceiverRegistry and then loads the first page of
 * history. Outgoing messages enter the adapter at once and are flipped to sent or failed by the IM
 * callback. Incoming ones go through onRecMessage. Both paths scroll to the end and keep
 * ConversationViewModel's unread state in step. onDestroy unregisters and stops any voice
 * playback.
 */
package com.braberio.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.request.GetUserInfoDataReq
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.util.RxTransformers
import com.android.lesdo.util.UserSession
import com.android.lesdo.im.utils.ChatIntimacyPanel
import com.android.lesdo.util.DebugLog
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.dialogs.DialogChatMenu2
import com.braberio.chat.bottom.VoiceRecordPanel
import com.braberio.chat.conversation.ConversationViewModel
import com.braberio.libim.BraberioImManager
import com.braberio.libim.message.base.ChatMessage
import com.braberio.libim.receive.MessageReceiverRegistry
import com.braberio.libim.receive.convert.MessageConverter
import com.tencent.imsdk.v2.V2TIMMessage
import callback.SendMessageCallback
import helper.ChatHelper
import listener.MessageCallback
import model.ErrorInfo
import receiver.MessageReceiver

/**
 * The chat screen with one user: the history, what arrives while it is open, and a text input with
 * the voice panel. Sending goes through BraberioImManager; a failed send shows on its bubble.
 */
open class ChatActivity2 : BraberioBaseActivity(), ChatHelper, ChatUserProvider, MessageReceiver {
    /**
     * Read once at creation. It holds the peer's user id here and the group id in GroupActivity.
     */
    override var userId: String? = null
    /**
     * Subclasses override this to true. It then selects group history, hides the menu, skips the
     * title lookup and the intimacy panel, and flags sent messages as group messages.
     */
    protected open val isGroup = false
    /**
     * Shared with subclasses: history is prepended, arrived and sent messages are appended, and
     * send state is updated by message id.
     */
    protected val adapter = ChatAdapter()
    private var recycler: RecyclerView? = null
    private var voicePanel: VoiceRecordPanel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat2)
        userId = intent.getStringExtra(EXTRA_USER_ID)
        val title = findViewById<TextView>(R.id.text_chat_title)!!
        title.text = intent.getStringExtra(EXTRA_TITLE)
        // the callers pass no title for a one-to-one chat: it shows the other user's name
        if (title.text.isNullOrEmpty() && !isGroup) loadPeerName(title)
        findViewById<View>(R.id.img_chat_back)!!.setOnClickListener { finish() }
        // the menu of a chat with a user: profile, block or unblock, report
        findViewById<View>(R.id.img_chat_more)!!.let { more ->
            if (isGroup) more.visibility = View.INVISIBLE
            else more.setOnClickListener { DialogChatMenu2(this, userId!!).show() }
        }
        recycler = findViewById<RecyclerView>(R.id.recycler_chat)!!.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        val input = findViewById<EditText>(R.id.edit_chat_input)!!
        // A ready text from showReady is only placed in the input, not sent.
        intent.getStringExtra(EXTRA_READY_TEXT)?.let { input.setText(it) }
        findViewById<View>(R.id.btn_chat_send)!!.setOnClickListener {
            // Trimmed, so input of only spaces sends nothing and stays in the box, and sent text
            // loses surrounding whitespace.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                sendMessage(ChatMessage(userId, ChatMessage.TYPE_TEXT, text, UserSession.getInstance().getImUser()))
                input.setText("")
            }
        }
        val panel = findViewById<ViewGroup>(R.id.fl_chat_panel)!!
        findViewById<View>(R.id.img_chat_voice)!!.setOnClickListener {
            // The panel is built and attached on the first tap only; every tap then toggles the
            // container between shown and gone.
            if (voicePanel == null) voicePanel = VoiceRecordPanel(this, this).also { it.attachTo(panel) }
            panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // the intimacy with the other user (a user's id is a number; a group has none)
        if (!isGroup && userId?.toLongOrNull() != null) ChatIntimacyPanel(this, window.decorView, userId!!).loadCatch()
        // Registered before history loads, so messages arriving during the load still reach
        // onRecMessage.
        MessageReceiverRegistry.INSTANCE.registerChatMessageReceiver(this)
        loadHistory()
    }

    private fun loadPeerName(title: TextView) {
        // Without an id no lookup is made and the title stays empty.
        val peer = userId ?: return
        ApiManager.instance.userApi.getUserInfo(GetUserInfoDataReq(peer))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<UserBaseInfo>() {
                override fun doOnSuccess(data: UserBaseInfo?, msg: String?) {
                    // Falls back to the raw id when the response or its name is null, and also on
                    // error, so the title is not left blank once the call ends.
                    title.text = data?.userName ?: peer
                }

                override fun doOnError(data: UserBaseInfo?, code: Int, bizCode: String?, msg: String?) {
                    title.text = peer
                }
            })
    }

    protected open fun loadHistory() {
        val target = userId ?: return
        val callback = object : MessageCallback<V2TIMMessage> {
            override fun onSuccess(messages: List<V2TIMMessage>) {
                // the page comes newest first
                val list = messages.mapNotNull { MessageConverter.convert(it) }.reversed()
                adapter.prependMessages(list)
                recycler?.scrollToPosition(adapter.itemCount - 1)
            }

            override fun onError(errorInfo: ErrorInfo) {
                DebugLog.logChat("ChatActivity2 history $target: $errorInfo")
            }
        }
        if (isGroup) BraberioImManager.getHistoryMessages(target, null, callback)
        else BraberioImManager.getC2CHistoryMessages(target, null, callback)
        // Marked read as soon as history is requested, without waiting for the callback.
        ConversationViewModel.instance.markRead(target, isGroup)
    }

    override fun sendMessage(message: ChatMessage) {
        // The flag follows isGroup, so the same send path serves GroupActivity.
        message.setGroupMessage(isGroup)
        BraberioImManager.sendMessage(message, object : SendMessageCallback {
            override fun onMessageSent(msgId: String, message: V2TIMMessage, chatMessage: ChatMessage) {
                // Success marks the bubble sent by msgId and refreshes the conversation list, so
                // its last message and order update.
                adapter.updateSendState(msgId, true)
                ConversationViewModel.instance.refresh()
            }

            override fun onMessageSendFailed(msgId: String, message: V2TIMMessage, errorInfo: ErrorInfo) {
                DebugLog.logChat("ChatActivity2 send failed $errorInfo")
                // A failure only changes the bubble's state; the message stays in the list.
                adapter.updateSendState(msgId, false)
            }
        })
        // The bubble appears as soon as the send is started, before either callback, which later
        // find it by msgId.
        adapter.addMessage(message)
        recycler?.scrollToPosition(adapter.itemCount - 1)
    }

    override fun onRecMessage(message: ChatMessage) {
        // Only messages from the peer are shown, and group screens return here because
        // GroupActivity takes their messages through the raw receiver. TextUtils.equals treats two
        // nulls as equal.
        if (isGroup || !TextUtils.equals(message.senderInfo?.uid, userId)) return
        showArrived(message)
    }

    /** A message of this chat arrived while it is open: it shows, and the chat is read. */
    protected fun showArrived(message: ChatMessage) {
        adapter.addMessage(message)
        recycler?.scrollToPosition(adapter.itemCount - 1)
        // Marking read after each arrived message keeps messages seen on screen out of the unread
        // badge.
        ConversationViewModel.instance.markRead(userId, isGroup)
    }

    override fun onDestroy() {
        MessageReceiverRegistry.INSTANCE.unregisterChatMessageReceiver(this)
        // VoicePlayer is a shared object that outlives the screen, so a voice message still
        // playing is stopped here.
        VoicePlayer.stopPlaying()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_USER_ID = "chat_user_id"
        const val EXTRA_FROM = "chat_from"
        const val EXTRA_TITLE = "chat_title"
        const val EXTRA_READY_TEXT = "chat_ready_text"

        fun getChatIntent(context: Context, userId: String?, from: String?): Intent =
            Intent(context, ChatActivity2::class.java).putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_FROM, from)

        fun open(context: Context, userId: String?) {
            // open passes an empty from.
            context.startActivity(getChatIntent(context, userId, ""))
        }

        /** Opens the chat with a text ready in the input. */
        fun showReady(activity: Activity, userId: String?, from: String?, readyText: String?) {
            activity.startActivity(getChatIntent(activity, userId, from).putExtra(EXTRA_READY_TEXT, readyText))
        }
    }
}
