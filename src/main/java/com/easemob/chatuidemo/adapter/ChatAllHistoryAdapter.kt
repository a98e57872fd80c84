/*
 * Binds a list of IM conversations to rows, each showing a name and an unread badge. The adapter
 * keeps no copy of the list: count, item and row each filter it afresh by the current query.
 * Searching goes through the Filter, which computes nothing in the background and only stores the
 * new query on publish, then asks the list view to redraw.
 */
package com.easemob.chatuidemo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.android.braberio.R
import io.rong.imlib.model.Conversation

/**
 * The legacy conversation list's rows (ChatAllHistoryFragment): who wrote (the latest message's sender,
 * else the target) and the unread count. It shows the caller's list itself; the filter keeps the rows
 * whose name holds the search text.
 */
class ChatAllHistoryAdapter(context: Context?, resource: Int, private val conversations: List<Conversation>) :
    BaseAdapter(), Filterable {
    private var query: CharSequence = ""

    /**
     * Rebuilt on every call, so a change to the caller's list shows at the next redraw. Example:
     * names Ann, Bob and joanna with query "an" keep Ann and joanna, since case is ignored.
     */
    private fun shown() = conversations.filter { name(it).contains(query, ignoreCase = true) }

    /**
     * The sender's name wins; a null at any step of the chain falls back to targetId.
     */
    private fun name(c: Conversation) = c.latestMessage?.content?.userInfo?.name ?: c.targetId

    override fun getCount() = shown().size

    /**
     * Null past the end of the filtered list rather than an exception.
     */
    override fun getItem(position: Int): Conversation? = shown().getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.row_chat_history, parent, false)
        val c = shown()[position]
        view.findViewById<TextView>(R.id.name).text = name(c)
        view.findViewById<TextView>(R.id.unread_msg_number).apply {
            // A zero count hides the badge but still writes 0 into it.
            visibility = if (c.unreadMessageCount > 0) View.VISIBLE else View.GONE
            text = c.unreadMessageCount.toString()
        }
        return view
    }

    override fun getFilter() = object : Filter() {
        // Does no work on the filter thread; the matching happens later, in shown().
        override fun performFiltering(constraint: CharSequence?) = FilterResults()

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null constraint puts the query back to its starting value; the redraw then
            // re-reads shown().
            query = constraint ?: ""
            notifyDataSetChanged()
        }
    }
}
