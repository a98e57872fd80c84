/*
 * Lists the anchors the user follows. initView registers a binder for LiveFollowUserBean rows,
 * sets up a vertical list and asks the server once for the follow data. On success the list is
 * replaced whole, and an empty-state text shows when nothing came back. A tap on a row opens the
 * audience screen for that anchor with the follow-page source extra.
 */
package com.braberio.live.fragments

import com.android.lesdo.live.AudienceActivity2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.RxTransformers
import com.braberio.base.fragment.BraberioBaseFragment
import com.braberio.bean.live.FollowLiveBean
import com.braberio.bean.live.LiveFollowUserBean
import com.braberio.live.providers.OffsetCallback
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The follow page of the live tab: the followed anchors from liveFollowData; a tap enters the room.
 */
class LiveFollowFragment : BraberioBaseFragment() {
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * always holds this same instance.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    private var offsetCallback: OffsetCallback? = null

    fun setOffsetCallback(callback: OffsetCallback) {
        offsetCallback = callback
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_follow

    override fun initView(view: View) {
        super.initView(view)
        adapter.register(LiveFollowUserBean::class.java, FollowBinder())
        val list = view.findViewById<RecyclerView>(R.id.rv_live_follow)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val empty = view.findViewById<TextView>(R.id.tv_live_follow_empty)
        // Sent once per view creation; a new view sends the request again.
        ApiManager.instance.liveApi2.liveFollowData
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<FollowLiveBean>() {
                override fun doOnSuccess(bean: FollowLiveBean?, msg: String?) {
                    items.clear()
                    // A null bean or a null list leaves items empty, which shows the empty text.
                    bean?.liveFollowList?.let { items.addAll(it) }
                    adapter.notifyDataSetChanged()
                    // Visibility is set after every successful load, so the empty text also hides
                    // again once anchors arrive.
                    empty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    private class FollowBinder : ItemViewBinder<LiveFollowUserBean, FollowBinder.Holder>() {
        class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val name: TextView = v.findViewById(R.id.text_live_follow_name)
            val title: TextView = v.findViewById(R.id.text_live_follow_title)
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(inflater.inflate(R.layout.item_live_follow, parent, false))

        override fun onBindViewHolder(holder: Holder, item: LiveFollowUserBean) {
            holder.name.text = item.userName
            // A null or empty title falls back to lastLiveTimeDesc; for example, a title of ""
            // shows lastLiveTimeDesc instead.
            holder.title.text = if (item.title.isNullOrEmpty()) item.lastLiveTimeDesc else item.title
            holder.itemView.setOnClickListener {
                // userId is passed as a string, and the constant source extra tells the audience
                // screen that the entry came from this page.
                AudienceActivity2.start(it.context, item.userId.toString(), "EXTRA_SOURCE_LIVE_FOLLOW")
            }
        }
    }
}
