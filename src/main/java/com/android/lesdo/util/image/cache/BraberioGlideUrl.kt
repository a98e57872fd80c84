/*
 * Gives Glide a cache key for a picture URL with its _upt parameter taken out, and falls back to
 * Glide's own key when removeUptParam returns null.
 */
package com.android.lesdo.util.image.cache

import com.bumptech.glide.load.model.GlideUrl

/** A picture URL whose cache key leaves out the expiring `_upt` token, so a re-signed URL hits the same cache entry. */
class BraberioGlideUrl(private val url: String?) : GlideUrl(url) {
    override fun getCacheKey(): String = CacheKeyUtils.removeUptParam(url) ?: super.getCacheKey()
}
