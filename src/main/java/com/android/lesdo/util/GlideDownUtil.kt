/*
 * Loads the URL through Glide as a bitmap using the application context, then inserts the result
 * into MediaStore's images. A toast reports success or failure. A null or empty URL returns at
 * once without any toast.
 */
package com.android.lesdo.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Saves a picture of the image server to the phone's gallery, loading it through Glide first. */
class GlideDownUtil {
    companion object {
        @JvmStatic
        fun downloadImage(context: Context, url: String?) {
            if (url.isNullOrEmpty()) return
            val app = context.applicationContext
            Glide.with(app).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // insertImage returns null when the insert fails, which is the only failure
                    // signal here.
                    val uri = MediaStore.Images.Media.insertImage(app.contentResolver, resource, "myPhoto", "")
                    DialogUtils.showShortToast(app, if (uri != null) "保存图片成功" else "保存图片失败")
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    DialogUtils.showShortToast(app, "保存图片失败")
                }

                // Nothing to release, since the bitmap is only used inside onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }
}
