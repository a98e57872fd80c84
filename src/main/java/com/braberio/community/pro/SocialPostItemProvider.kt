/*
 * Binds a PostItem row and sends its taps out. The like icon and the picture go to a
 * PostPresenter. A tap on the row goes first to an optional OnEventListener with the row's current
 * position, then to the presenter.
 */
package com.braberio.community.pro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.PostPresenter
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.braberio.bean.community.PostItem
import com.braberio.community.view.PostSingleImageView
import com.braberio.utils.BraberioImage
import com.braberio.wedget.OnEventListener
import me.drakeet.multitype.ItemViewBinder

/** A card (PostItem) row of the feeds: title, author, first picture and likes. */
class SocialPostItemProvider(private val presenter: PostPresenter) :
    ItemViewBinder<PostItem, SocialPostItemProvider.ViewHolder>() {

    private var eventListener: OnEventListener<PostItem>? = null

    fun setOnEventListener(listener: OnEventListener<PostItem>?) {
        eventListener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_post_title)
        val userName: TextView = view.findViewById(R.id.tv_user_name)
        val image: PostSingleImageView = view.findViewById(R.id.iv_post_image)
        val like: ImageView = view.findViewById(R.id.iv_item_like)
        val likeNum: TextView = view.findViewById(R.id.tv_like_num)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.item_social_post, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: PostItem) {
        // A null title or author shows as empty text, so a recycled row never keeps an older
        // post's text.
        holder.title.text = item.title ?: ""
        holder.userName.text = item.userName ?: ""
        holder.likeNum.text = item.enjoyNum.toString()
        // An isEnjoy() of 1 picks the liked icon; any other value shows the post as unliked.
        holder.like.setImageResource(if (item.isEnjoy() == 1) R.drawable.ic_social_item_like else R.drawable.ic_social_item_unlike)
        // The presenter receives the row's own icon and count views together with the post.
        holder.like.setOnClickListener { presenter.likePost(holder.like, holder.likeNum, item) }
        val pic = item.picIds?.firstOrNull()
        // Only the first picture id is shown; a post with no picture ids hides the image view.
        holder.image.visibility = if (pic == null) View.GONE else View.VISIBLE
        BraberioImage.loadImage(holder.image, ImageUrlUtil.thumbnail(pic), R.drawable.bg_social_image, R.drawable.bg_social_image)
        holder.image.setOnClickListener { presenter.onPostImageClick(holder.image, item) }
        holder.itemView.setOnClickListener {
            // getPosition runs at tap time, so the reported index follows any later list changes.
            eventListener?.onEvent(getPosition(holder), item)
            presenter.onPostClick(item)
        }
    }
}
