/*
 * Shows one to four remote images in this frame, inflating a subclass-supplied layout chosen by
 * how many URLs setImages receives. Each inflate helper looks up the ImageViews iv_image_1 to
 * iv_image_N in its layout and hands each one to showImage with a corner type, so only the outer
 * corners of the group are rounded. showImage loads one URL into its view and wires a click that
 * opens the photo viewer with the whole list. Every call to setImages first clears the previous
 * children.
 */
package com.android.lesdo.social.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.lesdo.R
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity
import com.android.lesdo.view.GlideRoundedTransformation
import com.braberio.utils.BraberioImage

abstract class BaseSocialImagesLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The single layout must contain iv_image_1, and the two-, three- and four-image layouts must
     * contain iv_image_1 through iv_image_2, _3 and _4, because the helpers look the views up by
     * those ids.
     */
    abstract fun getSingleImageLayout(): Int

    abstract fun getTwoImage(): Int
    abstract fun getThreeImage(): Int
    abstract fun getFourImage(): Int

    /**
     * 设置多张照片，如果图片列表为空或size=0，则不显示
     */
    fun setImages(images: List<String>?) {
        // Clears views from any earlier call so that repeated calls don't stack layouts on top of
        // each other.
        removeAllViews()
        // A null or empty list hides the frame, and GONE also releases its space in the parent.
        if (images == null || images.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        when (images.size) {
            1 -> {
                inflateSingleImage(images[0])
            }
            2 -> {
                inflateTwoImage(images)
            }
            3 -> {
                inflateThreeImage(images)
            }
            4 -> {
                inflateFourImage(images)
            }
            else -> {
                // Five or more URLs reuse the four-image layout, so only indexes 0 to 3 are
                // displayed, while a click still passes the full list to the viewer.
                inflateFourImage(images)
            }
        }
    }

    private fun inflateSingleImage(src: String) {
        // With attachToRoot set to true, inflate adds the layout to this frame and returns the
        // frame, so findViewById searches the new children.
        val ivImage1 = LayoutInflater.from(context)
                .inflate(getSingleImageLayout(), this, true)
                .findViewById<ImageView>(R.id.iv_image_1)
        showImage(0, listOf(src), ivImage1, GlideRoundedTransformation.CornerType.ALL)
    }

    private fun inflateTwoImage(images: List<String>) {
        val view = LayoutInflater.from(context).inflate(getTwoImage(), this, true)
        val ivImage1 = view.findViewById<ImageView>(R.id.iv_image_1)
        val ivImage2 = view.findViewById<ImageView>(R.id.iv_image_2)
        // Corner types follow grid position: for two images the first rounds its left corners and
        // the second its right corners, so the pair reads as one rounded block.
        showImage(0, images, ivImage1, GlideRoundedTransformation.CornerType.LEFT)
        showImage(1, images, ivImage2, GlideRoundedTransformation.CornerType.RIGHT)
    }

    private fun inflateThreeImage(images: List<String>) {
        val view = LayoutInflater.from(context).inflate(getThreeImage(), this, true)
        val ivImage1 = view.findViewById<ImageView>(R.id.iv_image_1)
        val ivImage2 = view.findViewById<ImageView>(R.id.iv_image_2)
        val ivImage3 = view.findViewById<ImageView>(R.id.iv_image_3)
        showImage(0, images, ivImage1, GlideRoundedTransformation.CornerType.LEFT)
        showImage(1, images, ivImage2, GlideRoundedTransformation.CornerType.TOP_RIGHT)
        showImage(2, images, ivImage3, GlideRoundedTransformation.CornerType.BOTTOM_RIGHT)
    }

    private fun inflateFourImage(images: List<String>) {
        val view = LayoutInflater.from(context).inflate(getFourImage(), this, true)
        val ivImage1 = view.findViewById<ImageView>(R.id.iv_image_1)
        val ivImage2 = view.findViewById<ImageView>(R.id.iv_image_2)
        val ivImage3 = view.findViewById<ImageView>(R.id.iv_image_3)
        val ivImage4 = view.findViewById<ImageView>(R.id.iv_image_4)
        showImage(0, images, ivImage1, GlideRoundedTransformation.CornerType.TOP_LEFT)
        showImage(1, images, ivImage2, GlideRoundedTransformation.CornerType.TOP_RIGHT)
        showImage(2, images, ivImage3, GlideRoundedTransformation.CornerType.BOTTOM_LEFT)
        showImage(3, images, ivImage4, GlideRoundedTransformation.CornerType.BOTTOM_RIGHT)
    }

    private fun showImage(
        index: Int,
        images: List<String>,
        ivImage: ImageView,
        cornerType: GlideRoundedTransformation.CornerType
    ) {
        // The URL is read before posting so the lambda captures the string, and the size-based
        // dispatch in setImages keeps index inside the list.
        val imageUrl = images[index]
        // The load is deferred with post, so it runs on the UI thread after this call returns
        // rather than during inflation.
        ivImage.post {
            BraberioImage.loadTypedCorners(
                ivImage,
                imageUrl,
                0,
                R.drawable.social_default_image,
                6,
                cornerType
            )
        }
        ivImage.setOnClickListener {
            if (it == null) return@setOnClickListener
            // The viewer receives the full list and the tapped URL as a string, not an index, and
            // overridePendingTransition(0, 0) then suppresses the activity transition animation.
            SocialCardPhotoShowActivity.launch(context, images, images[index])
            (context as Activity).overridePendingTransition(0, 0)
        }
    }
}
