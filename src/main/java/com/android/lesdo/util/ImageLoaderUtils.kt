/*
 * Two load paths (a plain picture, or one cropped to a circle) plus aliases, all handing URL and
 * view to BraberioImage. Only the three-argument loadImage sets a placeholder, and the other entry
 * points forward to it.
 */
package com.android.lesdo.util

import android.widget.ImageView
import com.braberio.utils.BraberioImage

/**
 * The image loading the live room, its subscribers and the notice list call (picture URLs into image
 * views), done by [BraberioImage] (Glide).
 */
object ImageLoaderUtils {
    /** [circle] crops to a circle, as head pictures show. */
    @JvmOverloads
    fun loadImage(url: String?, view: ImageView?, circle: Boolean = false) {
        if (circle) BraberioImage.loadCircle(view, url) else BraberioImage.loadImage(view, url)
    }

    /**
     * The one resource id serves as both the loading and the error picture.
     */
    fun loadImage(view: ImageView?, url: String?, placeholderResId: Int) =
        BraberioImage.loadImage(view, url, placeholderResId, placeholderResId)

    /**
     * Same as loadImage with circle false, so the picture is not cropped.
     */
    fun displayImage(url: String?, view: ImageView?) = loadImage(url, view)

    fun display(url: String?, view: ImageView?) = loadImage(url, view)

    fun loadAvatar(url: String?, view: ImageView?) = BraberioImage.loadAvatar(view, url)
}
