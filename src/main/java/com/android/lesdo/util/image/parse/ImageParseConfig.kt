/*
 * Holds one image URL's processing options and builds the URL from them. An ImageParser turns a
 * picture id into a UrlBuilder, and callers chain options on it, each setting a field of the
 * builder's own config. toUrl then copies in the id and the picture's own size before handing the
 * config to the shared parser's buildUrl. Options take effect in the order they are called, so
 * withFill must come after setSize.
 */
package com.android.lesdo.util.image.parse

import com.android.lesdo.util.ex.Size

/** The processing options of one image URL, as the image server reads them from its path. */
class ImageParseConfig {
    var pidMd5: String? = null
    var width: Int = 0
    var height: Int = 0
    var original = false
    var fitWidth: Int? = null
    var size: Size<Int, Int>? = null
    var square: Int? = null
    var quality: Int? = null
    var clip = false
    var clipX = 0
    var clipY = 0
    var min: Int? = null
    var unsharp = false
    var webp = false
    var gif = true
    var noUpt = false

    /** A parsed picture id (md5 and its own size) and the options chained onto it. */
    class UrlBuilder {
        var pidMd5: String? = null
        /** The picture's own size, when the id carries it. */
        var size: Size<Int, Int>? = null
        private val config = ImageParseConfig()

        fun size(): Size<Int, Int>? = size

        fun setWidth(width: Int) = apply { config.fitWidth = width }
        fun setSize(target: Size<Int, Int>) = apply { config.size = target }
        fun setSquare(side: Int) = apply { config.square = side }
        fun compress() = apply { config.quality = 75 }
        fun progressive() = apply { config.unsharp = true }
        fun disableGif() = apply { config.gif = false }
        fun webp() = apply { config.webp = true }
        /**
         * Example: setSize(Size(200, 100)).withFill() sets clip with clipX 200 and clipY 100;
         * without a size set first, it changes nothing.
         */
        fun withFill() = apply {
            config.size?.let {
                config.clip = true
                config.clipX = it.width
                config.clipY = it.height
            }
        }

        /** The URL, or "" when the id named no picture. */
        fun toUrl(): String {
            if (pidMd5 == null) return ""
            config.pidMd5 = pidMd5
            // A missing own size is sent as 0 by 0.
            config.width = size?.width ?: 0
            config.height = size?.height ?: 0
            return ImageParserHolder.parser.buildUrl(config)
        }
    }
}
