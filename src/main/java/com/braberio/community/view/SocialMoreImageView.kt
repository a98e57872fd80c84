/*
 * Shows a list of image keys as a grid of rounded, center-cropped cells inside a RecyclerView.
 * setImages picks the column count, installs a GridLayoutManager and a MultiTypeAdapter whose
 * String binder builds each cell, then hands the list to the adapter. Each cell waits until it is
 * measured, asks SocialImageHelper for a full URL and an optional thumbnail URL sized to its
 * width, and loads them through BraberioImage. Taps go to the caller's listener with the item's
 * position.
 */
package com.braberio.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.ex.Size
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.util.DebugLog
import com.android.lesdo.view.GlideRoundedTransformation
import com.android.lesdo.view.RoundImageView
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 社交-显示多张图片的控件
 */
class SocialMoreImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Created on first use and kept for the view's lifetime, so each later setImages call replaces
     * the items of the same adapter.
     */
    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

    fun setImages(list: List<String?>?, listener: OnImageClickListener) {
        // Null or empty input returns early and leaves any images already shown as they were.
        if (list == null || list.isEmpty()) {
            return
        }
        val picCount = list.size
        // 偶数张且少于6张时两列，否则三列
        val spanCount = if (picCount % 2 == 0 && picCount < 6) {
            2
        } else {
            3
        }
        // For example, 2 or 4 images give 2 columns, while 1, 3, 6 or 8 images give 3.
        layoutManager = GridLayoutManager(context, spanCount)
        isFocusableInTouchMode = false
        requestFocus()
        mAdapter.register(String::class.java, ImageProver(listener))
        setAdapter(mAdapter)
        mAdapter.setItems(list)
    }


    private class ImageProver(private val listener: OnImageClickListener?) : ItemViewBinder<String, ImageProver.ViewHolder>() {
        private val itemLayoutParams: FrameLayout.LayoutParams

        init {
            // Each cell gets a fixed square size from the grid helper, with a gap of itemSpace on
            // its top and right sides only.
            val params = FrameLayout.LayoutParams(itemWH, itemWH)
            params.setMargins(0, itemSpace, itemSpace, 0)
            itemLayoutParams = params
        }


        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            val item = RoundImageView(parent.context)
            item.setRectAdius(RECT_ADIUS_DP.dp2px.toFloat())
            item.layoutParams = itemLayoutParams
            item.scaleType = ImageView.ScaleType.CENTER_CROP
            return ViewHolder(item)
        }

        override fun onBindViewHolder(holder: ViewHolder, picMd5: String) {
            // 等控件测量完成后再按实际宽度加载图片
            holder.view.post {
                // Measured width is used for both sides, so the requested image is square and
                // matches the cell.
                val wxh = Size(holder.view.measuredWidth, holder.view.measuredWidth)
                val thumbnailUrl: String? = if (SocialImageHelper.hasThumbnail(picMd5)) {
                    SocialImageHelper.getImageUrl(picMd5, wxh, true)
                } else {
                    null
                }
                val url = SocialImageHelper.getImageUrl(picMd5, wxh, false)
                DebugLog.logSocial("SocialSingleImageView \n thumbnailUrl = $thumbnailUrl ,\n url = $url")
                BraberioImage.loadWithFallback(holder.view, url, R.drawable.bg_social_image, R.drawable.bg_social_image, RECT_ADIUS_DP, GlideRoundedTransformation.CornerType.ALL, thumbnailUrl)
                // The click listener is only attached once the posted block runs; getPosition is
                // read at click time, so it reflects the holder's current position.
                holder.view.setOnClickListener {
                    listener?.onImageClick(holder.view, getPosition(holder))
                }
            }
        }

        inner class ViewHolder(val view: RoundImageView) : RecyclerView.ViewHolder(view)
    }

    interface OnImageClickListener {
        fun onImageClick(view: ImageView, position: Int)
    }

    companion object MoreImageCompanion {
        private val itemWH = SocialImageHelper.Grid.itemWH().toInt()
        private val itemSpace = SocialImageHelper.Grid.itemSpace()
        /**
         * Radius in dp: converted to pixels for the view, but passed unconverted to the image
         * loader.
         */
        private val RECT_ADIUS_DP = 4
    }
}
