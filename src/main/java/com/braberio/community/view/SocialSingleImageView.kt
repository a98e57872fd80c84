/*
 * Displays one rounded image whose on-screen size is derived from the picture's own dimensions.
 * loadImage looks up the image size, derives a scale type and a display size from it, resizes the
 * view to that display size, then loads the full URL through BraberioImage, adding a thumbnail URL
 * when one exists. The SCALE_BIG result is passed to both URL lookups.
 */
package com.braberio.community.view

import android.content.Context
import android.util.AttributeSet
import com.android.braberio.R
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.util.DebugLog
import com.android.lesdo.view.GlideRoundedTransformation
import com.android.lesdo.view.RoundImageView
import com.braberio.utils.BraberioImage

/**
 * 社交-显示单张图片的控件
 */
class SocialSingleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RoundImageView(context, attrs) {

    init {
        setRectAdius(RECT_ADIUS_DP.dp2px.toFloat())
    }

    fun loadImage(picMd5:String?) {
        DebugLog.logSocial("SocialSingleImageView loadImage")
        val picWxH = SocialImageHelper.getImageSize(picMd5)
        val sizeType = SocialImageHelper.getScaleType(picWxH)
        val wxh = SocialImageHelper.getDisplaySize(picWxH)

        // The view must already have layout params, for example from XML inflation or being added
        // to a parent; assigning them back applies the new width and height.
        val params = layoutParams
        params.width = wxh.width
        params.height = wxh.height
        layoutParams = params
        val thumbnailUrl: String?
        if (SocialImageHelper.hasThumbnail(picMd5)) {
            thumbnailUrl = SocialImageHelper.getImageUrl(picMd5, wxh, true, sizeType == SocialImageHelper.ScaleType.SCALE_BIG)
        } else {
            thumbnailUrl = null
        }
        val url = SocialImageHelper.getImageUrl(picMd5, wxh, false, sizeType == SocialImageHelper.ScaleType.SCALE_BIG)
        BraberioImage.loadWithFallback(this, url, R.drawable.bg_social_image, R.drawable.bg_social_image, RECT_ADIUS_DP, GlideRoundedTransformation.CornerType.ALL, thumbnailUrl)
    }

    companion object SingleImageCompanion {
        private const val RECT_ADIUS_DP = 4
    }
}
