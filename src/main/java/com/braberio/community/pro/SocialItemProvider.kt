/*
 * Each row is a SocialItemView built in code and bound to a listener that forwards every tap to
 * the shared SocialItemPresenter. The exception is a whole-row tap, which first goes to an
 * optional OnEventListener with the row's position.
 */
package com.braberio.community.pro

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braberio.bean.community.SocialItem
import com.braberio.community.view.SocialItemView
import com.braberio.community.view.SocialMoreImageView
import com.braberio.wedget.OnEventListener
import me.drakeet.multitype.ItemViewBinder

/** A social post row of the feeds: a SocialItemView whose taps go to the presenter. */
class SocialItemProvider(private val presenter: SocialItemPresenter) :
    ItemViewBinder<SocialItem, SocialItemProvider.ViewHolder>() {

    /**
     * The set of taps a SocialItemView can raise; SocialItemPresenter implements it.
     */
    interface OnSocialClickListener {
        fun onTopicClick(item: SocialItem)
        fun onCommentClick(item: SocialItem)
        fun onLikeClick(likeView: ImageView, likeNum: TextView, item: SocialItem)
        fun onAvatarClick(item: SocialItem)
        fun onFocusClick(focusView: TextView, item: SocialItem)
        fun onSingleImageClick(imageView: ImageView, item: SocialItem)
        fun onItemClick(item: SocialItem)
        fun onMoreImageClick(imageView: ImageView, position: Int, moreView: SocialMoreImageView, item: SocialItem?)
    }

    private var eventListener: OnEventListener<SocialItem>? = null

    fun setOnEventListener(listener: OnEventListener<SocialItem>?) {
        eventListener = listener
    }

    class ViewHolder(val view: SocialItemView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = SocialItemView(parent.context)
        /**
         * A view built in code has no RecyclerView layout params, so the row is given full width
         * and its own height.
         */
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SocialItem) {
        // Kotlin delegation forwards every method to presenter except the one overridden below. A
        // new listener is built on each bind.
        holder.view.bind(item, object : OnSocialClickListener by presenter {
            override fun onItemClick(item: SocialItem) {
                // The position is read at tap time, so it is current even after rows above have
                // moved.
                eventListener?.onEvent(getPosition(holder), item)
                presenter.onItemClick(item)
            }
        })
    }
}
