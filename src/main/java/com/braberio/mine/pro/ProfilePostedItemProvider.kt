/*
 * Binds a profile entry that carries an optional post into a MultiType RecyclerView list. Each
 * bind sets the section title by comparing the entry's user id with the current user. It shows or
 * hides the post block depending on whether a post is present. When a post exists, it fills the
 * card title, routes the "all posts" tap to the profile listener and passes the post to the card
 * view. Either listener may be null.
 */
package com.braberio.mine.pro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.ex.isCurrentUser
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.bean.community.PostItem
import com.braberio.bean.profile.ProfilePostedItem
import com.braberio.community.view.PostedCardView
import com.braberio.mine.pro.ProfileAdapterProvider.ProfileEventListener
import listener.PostActionListener
import me.drakeet.multitype.ItemViewBinder

class ProfilePostedItemProvider(
    private val postedClickListener: PostedClickListener?,
    private val clickListener: ProfileEventListener?
) :
    ItemViewBinder<ProfilePostedItem, ProfilePostedItemProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_profile_post_card_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ProfilePostedItem) {
        // Visibility is reset in both branches because holders are recycled, so a row hidden for
        // an empty entry would otherwise stay hidden after being reused.
        if (item.item == null) {
            holder.llPosted.visibility = View.GONE
        } else {
            holder.llPosted.visibility = View.VISIBLE
        }
        holder.tvSocialTitle.text = if (isCurrentUser(item.userId)) "我的动态" else "她的动态"
        val postItem = item.item
        if (postItem != null) {
            // 绑定数据到 UI
            holder.tvPostCardTitle.text =
                if (postItem.isCurrentUser(postItem.userId.toString())) "我的帖子" else "她的帖子"
            holder.tvMorePost.text = "全部帖子"
            // The listener is replaced on every bind so the lambda captures this post's userId
            // rather than one left from a recycled row.
            holder.tvMorePost.setOnClickListener { view ->
                disableClickTemporarily(view)
                clickListener?.onClickAllPostCard(postItem.userId.toString())
            }
            holder.postedCardView.bind(postItem, postedClickListener)
        }
    }

    /**
     * Views are looked up once per holder, so binding does no repeated findViewById calls.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llPosted = itemView.findViewById<LinearLayout>(R.id.ll_posted)
        val tvPostCardTitle = itemView.findViewById<TextView>(R.id.tv_post_card_title)
        val tvMorePost = itemView.findViewById<TextView>(R.id.tv_more_post)
        val tvSocialTitle = itemView.findViewById<TextView>(R.id.tv_social_title)
        val postedCardView = itemView.findViewById<PostedCardView>(R.id.posted_card_view)
    }

    /**
     * 帖子点击接口
     */
    interface PostedClickListener : PostActionListener {
        /**
         * Redeclared here so callers implement the post-click callback that is handed to
         * PostedCardView.bind.
         */
        override fun onPostClick(item: PostItem)
    }
}
