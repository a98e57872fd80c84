/*
 * Binds vote feed items for a multitype RecyclerView list. onCreateViewHolder inflates the vote
 * item layout, and onBindViewHolder hands each SocialVoteData to the holder's bind. bind fills in
 * the avatar, name, time and recommend badge, starts the image load, and sets up a throttled click
 * that opens the item's URL in SingleWebActivity. The image load reads the view's measured width,
 * sizes the view from the dimensions in the image name, then loads a width-scaled URL.
 */
package com.braberio.social.ad.provider

import com.android.lesdo.activity.SingleWebActivity
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.image.ImageUrlUtil
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.bean.social.SocialVoteData
import com.braberio.community.view.SocialUserAvatarView
import com.braberio.community.view.VoteImageView
import com.braberio.statistics.event.EventTracker
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder
import java.util.concurrent.TimeUnit

/**
 * The activity may be null; in that case clicks are still observed but start nothing.
 */
class SocialVoteProvider(private val activity: Activity?) : ItemViewBinder<SocialVoteData, SocialVoteProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, data: SocialVoteData) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_social_vote, parent, false)
        return ViewHolder(root)
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        /**
         * A null image name skips both the resize and the load, so the view keeps whatever it
         * showed before.
         */
        private fun loadImage(imageView: ImageView, socialImgMD5: String?) {
            if (null == socialImgMD5) return
            // Posting to the view's queue defers the work so measuredWidth is read after the view
            // has been laid out, not while binding, when it may still be zero.
            imageView.post { loadResizedImage(socialImgMD5, imageView) }
        }

        private fun loadResizedImage(md5: String,
                                     imageView: ImageView) {
            DebugLog.logLong("SocialVoteProvider", "SocialVoteProvider load url = "
                    + ImageUrlUtil.scaleWidthDefault(md5, imageView.measuredWidth))
            // 图片尺寸解析
            // 图片名按“_”分隔，第二段为宽，第三段为高
            try {
                // For example, a name like "x_300_200" gives width 300 and height 200.
                val params = md5.split("_")
                val imgWidth = params[1].toFloat()
                val imageHeight = params[2].toFloat()
                DebugLog.logLong("SocialVoteProvider", "SocialVoteProvider image size w = $imgWidth,h = $imageHeight")

                val finalWidth = imageView.measuredWidth
                // The height keeps the image's aspect ratio at the view's width, so a measured
                // width of 600 gives 600 * 200 / 300 = 400, truncated to Int below.
                val finalHeight = finalWidth * imageHeight / imgWidth

                DebugLog.logLong("SocialVoteProvider", "SocialVoteProvider resize imageView w = $finalWidth,h = $finalHeight")

                val layoutParams = imageView.layoutParams
                layoutParams.width = finalWidth
                layoutParams.height = finalHeight.toInt()
                imageView.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The URL asks for the image scaled to the view's measured width.
            val finalUrl = ImageUrlUtil.scaleWidthDefault(md5, imageView.measuredWidth)
            DebugLog.logLong("SocialVoteProvider", "vote image $finalUrl")
            BraberioImage.loadWithThumbnail(imageView, finalUrl, dpInt = 6, thumb = null)
        }

        fun bind(data: SocialVoteData) {
            itemView.findViewById<SocialUserAvatarView>(R.id.iv_head)?.setAvatar(data.userHeadPortraitMD5)
            // When the user name is null, a fixed fallback label is shown instead.
            itemView.findViewById<TextView>(R.id.tv_name)?.text = data.userName ?: "投票姬地"
            itemView.findViewById<TextView>(R.id.tv_date_distance)?.text = data.releaseTime
            itemView.findViewById<VoteImageView>(R.id.social_item_image)?.let {
                loadImage(it, data.getSocialImgMD5())
            }
            itemView.findViewById<ImageView>(R.id.iv_recommend)?.visibility = if (data.showRecommendIcon())
                View.VISIBLE else View.GONE

            val url: String? = data.getUrl()
            if (url != null) {
                // throttleFirst lets only the first click in each 500 ms window through, so a fast
                // double tap opens a single page.
                RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe({
                            if (null != activity) {
                                EventTracker.trackSocialVoteClick()
                                val intent = Intent(activity, SingleWebActivity::class.java)
                                intent.putExtra("url", url)
                                intent.putExtra("isShare", true)
                                activity.startActivity(intent)
                            }
                        }, IgnoreErrorAction, EmptyAction)

            } else {
                // Items without a URL get their click listener cleared, so a recycled row does not
                // keep an earlier item's handler.
                itemView.setOnClickListener(null)
            }
        }
    }
}
