/*
 * Hands out a Glide RequestManager tied to the given context's lifecycle; @JvmStatic lets Java
 * call it as a static method.
 */
package com.android.lesdo.util.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The Glide requests of the app's image loading. */
object GlideRequestFactory {
    @JvmStatic
    fun create(context: Context): RequestManager = Glide.with(context)
}
