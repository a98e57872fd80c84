/*
 * Observes ConversationViewModel's conversation list for the view's lifetime and hands each new
 * list to a simple adapter, showing the empty text when it has no items. onResume clears IM
 * notifications, tells IMNotifier the list is showing and asks the model to refresh; onPause turns
 * the showing flag off again. Each row turns the last message into the same preview text used for
 * pushes, formats its time and unread badge, and opens the group or one-to-one chat on tap.
 */
package com.braberio.chat.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.im.IMNotifier
import com.braberio.base.dialogs.DialogDeleteConversation
import com.braberio.base.fragment.BraberioBaseFragment
import com.braberio.chat.ChatActivity2
import com.braberio.chat.ChatTimeFormatter
import com.braberio.chat.GroupActivity
import com.braberio.libim.PushTextHelper
import com.braberio.libim.receive.convert.MessageConverter
import com.braberio.utils.BraberioImage
import com.tencent.imsdk.v2.V2TIMConversation

/**
 * The messages tab: the conversations of ConversationViewModel, newest first, with their last message
 * and unread count. A tap opens the chat, a long press offers to delete the conversation.
 */
class ConversationListFragment : BraberioBaseFragment() {
    private val adapter = ConversationAdapter()
    private var emptyView: View? = null

    override fun getLayoutId(): Int = R.layout.fragment_conversation_list

    override fun initView(view: View) {
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_conversation)!!
        recycler.layoutManager = LinearLayoutManager(view.context)
        recycler.adapter = adapter
        emptyView = view.findViewById(R.id.text_conversation_empty)
        // Bound to viewLifecycleOwner, so the observer goes away with the view and a recreated
        // view does not add a second one. The model is a shared singleton that outlives the
        // fragment.
        ConversationViewModel.instance.conversations.observe(viewLifecycleOwner) {
            adapter.submit(it)
            emptyView?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // as the legacy list did: opening the list clears the notifications, and no chat message notifies while it shows
        IMNotifier.getInstance().reset()
        IMNotifier.getInstance().setIsChatListShowing(true)
        // Refreshes on each resume, so counts read in a chat that was just closed show here.
        ConversationViewModel.instance.refresh()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so that chat notifications come back while another screen is in
        // front.
        IMNotifier.getInstance().setIsChatListShowing(false)
    }

    private class ConversationAdapter : RecyclerView.Adapter<ConversationHolder>() {
        private var items: List<V2TIMConversation> = emptyList()

        fun submit(list: List<V2TIMConversation>) {
            items = list
            // The whole list is replaced and every row rebound. The model already sorts it, so its
            // order is taken as given.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ConversationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false))

        override fun onBindViewHolder(holder: ConversationHolder, position: Int) = holder.bind(items[position])

        override fun getItemCount() = items.size
    }

    private class ConversationHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val head = v.findViewById<ImageView>(R.id.img_conversation_head)!!
        private val name = v.findViewById<TextView>(R.id.text_conversation_name)!!
        private val content = v.findViewById<TextView>(R.id.text_conversation_content)!!
        private val time = v.findViewById<TextView>(R.id.text_conversation_time)!!
        private val unread = v.findViewById<TextView>(R.id.text_conversation_unread)!!

        fun bind(item: V2TIMConversation) {
            // The display name comes first, then the user id, then the group id for a group
            // conversation.
            name.text = item.showName ?: item.userID ?: item.groupID
            BraberioImage.loadImage(head, item.faceUrl)
            // A last message the converter cannot map leaves the preview empty.
            val last = item.lastMessage?.let { MessageConverter.convert(it) }
            content.text = last?.let { PushTextHelper.factory.getPushText(it) } ?: ""
            // The IM timestamp is in seconds and is multiplied to milliseconds for the formatter;
            // with no last message the time is empty.
            time.text = item.lastMessage?.let { ChatTimeFormatter.formatListTime(it.timestamp * 1000) } ?: ""
            unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
            // The badge hides at zero and caps at 99+, so 150 shows as 99+.
            unread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
            itemView.setOnClickListener {
                val context = it.context
                // Group conversations open GroupActivity titled with the display name. All others
                // open ChatActivity2 by user id, and that screen looks up the peer's name itself.
                if (item.type == V2TIMConversation.V2TIM_GROUP) {
                    context.startActivity(GroupActivity.getGroupChatIntent(context, item.groupID, item.showName))
                } else {
                    ChatActivity2.open(context, item.userID)
                }
            }
            itemView.setOnLongClickListener {
                DialogDeleteConversation(item.userID, it.context).show()
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }
}
