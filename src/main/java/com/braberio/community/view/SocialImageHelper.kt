/*
 * Turns a picture id into display sizes and image URLs for social posts. getImageSize reads the
 * width and height out of the id, and getScaleType and getDisplaySize use that size to choose and
 * fit a layout. getImageUrl builds the URL that matches the choice. The screen metrics are getters
 * on the system resources, so they are read again on each access.
 */
package com.braberio.community.view

import android.content.res.Resources
import com.android.lesdo.util.ex.Size
import com.android.braberio.util.image.ImageUrlUtil

/**
 * Sizes of the pictures of a social post. A picture id carries its size as "md5_width_height";
 * one without it is shown square.
 */
object SocialImageHelper {
    enum class ScaleType { SCALE_BIG, SCALE_NORMAL }

    private val density get() = Resources.getSystem().displayMetrics.density
    private val screenWidth get() = Resources.getSystem().displayMetrics.widthPixels

    /** The width and height named in the picture id, or null. */
    fun getImageSize(picMd5: String?): Size<Int, Int>? = try {
        // Example: "abc_600_900" splits into [abc, 600, 900]. A null id throws at !!, and an id
        // with fewer than three parts throws on the index; both end in the catch.
        val parts = picMd5!!.split("_")
        // Parsing through Float also accepts sizes written as "600.0". A non-number throws and is
        // caught below.
        Size(parts[1].toFloat().toInt(), parts[2].toFloat().toInt())
    } catch (e: Exception) {
        null
    }

    /** A picture more than twice as tall as wide is a long one. */
    fun getScaleType(size: Size<Int, Int>?): ScaleType =
        if (size != null && size.width > 0 && size.height > size.width * 2) ScaleType.SCALE_BIG else ScaleType.SCALE_NORMAL

    /** The single picture fits in two thirds of the screen width, keeping its ratio up to 4:3 tall. */
    fun getDisplaySize(size: Size<Int, Int>?): Size<Int, Int> {
        // Example on a 1080-pixel-wide screen: max is 720.
        val max = screenWidth * 2 / 3
        if (size == null || size.width <= 0 || size.height <= 0) return Size(max, max)
        return if (size.width >= size.height) {
            // A wide or square picture takes the full max width, with the height by its ratio:
            // 1200x600 gives 720x360.
            Size(max, max * size.height / size.width)
        } else {
            // A tall picture gets 3/4 of max as its width, and its height by ratio capped at max.
            // Integer math runs left to right: with max 720, 600x900 gives 540 wide and
            // 540*900/600 = 810 high, capped to 720.
            Size(max * 3 / 4, minOf(max, max * 3 / 4 * size.height / size.width))
        }
    }

    fun hasThumbnail(picMd5: String?) = !picMd5.isNullOrEmpty()

    /**
     * Thumbnail wins over big; with neither flag, the exact display width and height go into the
     * URL.
     */
    fun getImageUrl(picMd5: String?, size: Size<Int, Int>, thumbnail: Boolean, big: Boolean = false): String? = when {
        picMd5.isNullOrEmpty() -> null
        thumbnail -> ImageUrlUtil.thumbnail(picMd5)
        // For a long picture only the width goes into the URL.
        big -> ImageUrlUtil.scaleWidth(picMd5, size.width)
        else -> ImageUrlUtil.fixedSize(picMd5, size.width, size.height)
    }

    /** The grid of a post with several pictures: three cells in the width left of the margins. */
    object Grid {
        fun itemSpace() = (4 * density).toInt()
        /**
         * Example: a 1080-pixel screen at density 3 leaves 1080 − 240 = 840, so each cell is 280.
         * The result is a Float and is not rounded here.
         */
        fun itemWH() = (screenWidth - 80 * density) / 3
    }
}
