/*
 * Thin wrappers over BraberioImage that use social_default_image as both the placeholder and the
 * error image. loadImage and loadImageSimple make the same call.
 */
package com.android.lesdo.util

import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.android.lesdo.R
import com.bumptech.glide.request.RequestListener
import com.braberio.utils.BraberioImage

object ImageLoader {

    fun loadImage(url: String?, imageView: ImageView?) {
        BraberioImage.loadImage(imageView, url, R.drawable.social_default_image, R.drawable.social_default_image)
    }

    fun loadImageSimple(url: String?, imageView: ImageView?) {
        BraberioImage.loadImage(imageView, url, R.drawable.social_default_image, R.drawable.social_default_image)
    }

    fun loadBitmap(url: String?, callback: RequestListener<Bitmap>) {
        // A null or empty URL fails at once through the listener with null arguments, and no load
        // is started.
        if (TextUtils.isEmpty(url)) {
            callback.onLoadFailed(null, null, null, false)
            return
        } else {
            BraberioImage.loadBitmapWithCallback(url, callback)
        }
    }
}
