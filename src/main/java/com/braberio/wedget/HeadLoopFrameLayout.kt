/*
 * Rebuilds a row of overlapping round avatars from a list of image URLs each time data arrives.
 */
package com.braberio.wedget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.braberio.utils.BraberioImage

/**
 * The overlapping audience heads of a live card: up to three round avatars, each shifted right
 * of the one before.
 */
class HeadLoopFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun onFullData(urls: List<String>, owner: LifecycleOwner?) {
        // Starting empty means a second call replaces the heads instead of adding to them.
        removeAllViews()
        val size = (24 * resources.displayMetrics.density).toInt()
        urls.take(MAX_HEADS).forEachIndexed { i, url ->
            val head = ImageView(context)
            val params = LayoutParams(size, size)
            // Each head starts two thirds of a head after the previous one. At density 3 the size
            // is 72px and the margins are 0, 48 and 96, and later heads draw over earlier ones.
            params.leftMargin = i * size * 2 / 3
            addView(head, params)
            BraberioImage.loadCircle(head, url)
        }
    }

    companion object {
        private const val MAX_HEADS = 3
    }
}
