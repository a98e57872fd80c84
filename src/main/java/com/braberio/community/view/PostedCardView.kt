/*
 * Inflates the card layout into itself once, and bind fills it from a PostItem each time the card
 * is reused: title, author, like count and icon, and the first picture. The like icon, the picture
 * and the whole card each forward their clicks to the optional PostActionListener. The like click
 * passes the icon and count views so the listener can update them itself.
 */
package com.braberio.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.braberio.bean.community.PostItem
import com.braberio.utils.BraberioImage
import listener.PostActionListener

/** A profile page's latest post (ProfilePostedItemProvider), shown as a feed's card row: title, author, first picture, likes. */
class PostedCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        // Passing true attaches the inflated layout to this FrameLayout, so the findViewById calls
        // in bind search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_social_post, this, true)
    }

    fun bind(item: PostItem, listener: PostActionListener?) {
        val like = findViewById<ImageView>(R.id.iv_item_like)
        val likeNum = findViewById<TextView>(R.id.tv_like_num)
        val image = findViewById<PostSingleImageView>(R.id.iv_post_image)
        findViewById<TextView>(R.id.tv_post_title).text = item.title ?: ""
        findViewById<TextView>(R.id.tv_user_name).text = item.userName ?: ""
        likeNum.text = item.enjoyNum.toString()
        // Only an isEnjoy() of 1 shows the liked icon; any other value shows the unliked one.
        like.setImageResource(if (item.isEnjoy() == 1) R.drawable.ic_social_item_like else R.drawable.ic_social_item_unlike)
        // The listener gets the icon and count views so it can change them after the like. With a
        // null listener the tap does nothing.
        like.setOnClickListener { listener?.likePost(like, likeNum, item) }
        val pic = item.picIds?.firstOrNull()
        // A null or empty picIds hides the picture view; only the first id is ever shown.
        image.visibility = if (pic == null) View.GONE else View.VISIBLE
        BraberioImage.loadImage(image, ImageUrlUtil.thumbnail(pic), R.drawable.bg_social_image, R.drawable.bg_social_image)
        image.setOnClickListener { listener?.onPostImageClick(image, item) }
        // Each bind replaces all three click listeners, so a reused card never acts on the item it
        // showed before.
        setOnClickListener { listener?.onPostClick(item) }
    }
}
