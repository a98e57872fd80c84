/*
 * Supplies an endlessly scrolling banner carousel to a ViewPager: getCount reports Int.MAX_VALUE,
 * and instantiateItem maps each page position back onto the banner list by modulo, so swiping can
 * continue past the last banner. Each page is a rounded image view wrapped in a FrameLayout. The
 * image loads only after the view has been laid out, and a tap logs an analytics event before
 * handing the banner to BannerJumpHelper. destroyItem and isViewFromObject rely on the FrameLayout
 * returned from instantiateItem being the page key itself.
 */
package com.android.braberio.global.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.android.braberio.domain.BannerInfo
import com.android.braberio.util.BannerJumpHelper
import com.android.lesdo.util.CommonUtils
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.view.RoundImageView
import com.braberio.live.TabLiveActivity
import com.braberio.utils.EventTracker
import com.braberio.utils.BraberioImage

open class BannerPagerAdapter(
    val mContext: Context,
    val banners: List<BannerInfo>,
    val isFromLive: Boolean = false
) : PagerAdapter() {
    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        container.removeView(`object` as View)
    }

    /**
     * Actual number of banners; getCount cannot give this because it always reports Int.MAX_VALUE.
     */
    val realCount: Int
        get() = banners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Wraps the virtual position onto the list, e.g. with 3 banners position 7 gives 7 % 3 =
        // 1, the second banner; an empty list yields 0 without the modulo, which would divide by
        // zero.
        val realPosition = if (banners.isNotEmpty()) position % banners.size else 0
        val bannerView = RoundImageView(mContext).apply {
            adjustViewBounds = true
            rectAdius = CommonUtils.dipToPx(mContext.resources, 6f)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
            if (isFromLive) {
                setBackgroundColor(CommonUtils.getThemeBackgroundColor(mContext))
            }
            if (banners.isNotEmpty()) {
                // Deferred until after layout so measuredWidth holds the real width; the full
                // image is requested at that width, with a 360-pixel-wide version passed as the
                // thumbnail.
                post {
                    val fullUrl = ImageUrlUtil.withWidth(
                        banners[realPosition].coverPicIdMD5,
                        measuredWidth
                    )
                    val previewUrl = ImageUrlUtil.withWidth(
                        banners[realPosition].coverPicIdMD5,
                        360
                    )
                    // Rounded by 6dp like the view itself: Glide takes no rounding of 0.
                    BraberioImage.loadWithThumbnail(
                        this,
                        fullUrl,
                        0,
                        0,
                        6,
                        previewUrl
                    )
                }
            }
        }
        val frameLayout = FrameLayout(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addView(bannerView)
        }
        bannerView.setOnClickListener {
            try {
                // On the live tab the event carries the 1-based banner index, e.g. realPosition 1
                // logs Broadcast_Banner2Tap; other screens share one event name.
                val event = if (mContext is TabLiveActivity) {
                    "Broadcast_Banner${realPosition + 1}Tap"
                } else {
                    "Broadcastbanner_Click"
                }
                EventTracker.logEvent(event)

                BannerJumpHelper.jumpToBannerTarget(mContext, banners[realPosition], "banner")
            } catch (e: Exception) {
            }
        }
        // Pads the pager container itself by 3dp, repeated on every page creation.
        CommonUtils.dipToPx(mContext.resources, 3f).toInt().let {
            container.setPadding(it, it, it, it)
        }
        container.addView(frameLayout)

        return frameLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int = Int.MAX_VALUE
}
