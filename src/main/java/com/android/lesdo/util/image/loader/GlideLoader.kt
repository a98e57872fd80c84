/*
 * Gives a Glide RequestManager for the context, for loads that have no target view.
 */
package com.android.lesdo.util.image.loader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Glide requests for loads that are not bound to a view (pre-loading, synchronous fetches). */
object GlideLoader {
    /**
     * JvmStatic lets Java callers use GlideLoader.with directly.
     */
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
