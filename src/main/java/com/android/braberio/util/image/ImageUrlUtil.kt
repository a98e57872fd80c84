/*
 * Turns a stored image path into a request URL by running it through a shared parser's UrlBuilder,
 * with each public method choosing which builder settings to chain before toUrl(). Most methods
 * first return "" or null for a null or empty path, then call parseUrl, sometimes read the
 * builder's size() to cap a width or square side, and finish with settings such as compress,
 * progressive and disableGif. The only shared state is the parser, taken once from
 * ImageParserHolder. The caps used are 160 for thumbnails, 720 for widths and 360 for the square
 * in scaleFitOpt.
 */
package com.android.braberio.util.image

import com.android.lesdo.util.ex.Size
import com.android.lesdo.util.image.parse.ImageParseConfig
import com.android.lesdo.util.image.parse.ImageParser
import com.android.lesdo.util.image.parse.ImageParserHolder
import kotlin.jvm.JvmStatic

object ImageUrlUtil {

    /**
     * Read once when the object is first used, so every method that goes through parseUrl uses
     * this same parser instance.
     */
    private val parser: ImageParser = ImageParserHolder.parser

    /**
     * 取源图（webp）
     */
    @JvmStatic
    fun original(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).webp().toUrl()
    }

    /**
     * 160 的小图，path 为空或为 0_0_0、0 时返回 null
     */
    @JvmStatic
    fun thumbnail(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        // "0_0_0" and "0" are treated as no image and give null before the parser ever sees them.
        if (path == "0_0_0" || path == "0") return null
        return fitWidth(path, 160)
    }

    /**
     * 取正方形图，边长不超过 size 与原图宽度，禁用 gif
     */
    @JvmStatic
    fun fitWidth(path: String?, size:Int): String? {
        if (path.isNullOrEmpty()) return null
        return parseUrl(path).apply {
            // The side is the smaller of the known width and size. For example, a width of 100
            // with size 160 gives setSquare(100), and when the width is unknown the side is 160.
            val fs = this.size()
            if (fs?.width != null) {
                setSquare(fs.width.coerceAtMost(size))
            } else {
                setSquare(size)
            }
        }.compress().progressive().disableGif().toUrl()
    }

    /**
     * fwSize is passed unchanged, with no 720 cap and no comparison against the image width.
     */
    @JvmStatic
    fun withWidth(path: String?, fwSize:Int): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).progressive().setWidth(fwSize).compress().toUrl()
    }

    /**
     * The same square sizing as fitWidth(path, 160), but without the progressive step.
     */
    @JvmStatic
    fun thumb160(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        return parseUrl(path).apply {
            val fs = size()
            if (fs?.width != null) {
                setSquare(fs.width.coerceAtMost(160))
            } else {
                setSquare(160)
            }
        }.compress().disableGif().toUrl()
    }

    /**
     * 按 fw 的宽度缩放，默认 720w
     */
    @JvmStatic
    fun scaleWidth(path: String?, fw: Int?): String {
        if (path.isNullOrEmpty()) return ""
        // A null fw becomes 720. The source width is never checked, so narrower images still get
        // this width.
        return parseUrl(path).setWidth(fw ?: 720).progressive().compress().toUrl()
    }

    /**
     * 默认缩放模式
     */
    @JvmStatic
    fun scaleWidthDefault(path: String?, fw: Int?): String {
        if (path.isNullOrEmpty()) return ""
        return scaleWidthOpt(path, fw, true)
    }

    /**
     * 通过动态的传上来的 fwSize 缩放图片， enableGif为false则对效果gif缩略图
     * 最大值720w
     */
    @JvmStatic
    fun scaleWidthOpt(path: String?, fwSize:Int?, enableGif:Boolean): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).progressive().apply {
            val fs = size()
            if (fs?.width != null) {
                // The width is the smallest of the source width, fwSize (or 720 when it is null)
                // and 720. For example, width 1080 with fwSize 1000 gives 720, and width 500 with
                // fwSize null gives 500. When size() is null, no width is set.
                setWidth(fs.width.coerceAtMost(fwSize ?: 720).coerceAtMost(720))
            }
            if (!enableGif) {
                disableGif()
            }
        }.compress().toUrl()
    }

    /**
     * 按指定宽高裁切
     */
    @JvmStatic
    fun fixedSize(path: String?, viewWidth: Int, viewHeight: Int): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).setSize(Size(viewWidth, viewHeight))
            .progressive().compress().disableGif().withFill().toUrl()
    }

    /**
     * 如果宽大于 fwSize，进行限制，最大 720w。
     */
    @JvmStatic
    fun scaleWidthLimit(path: String?, fwSize: Int): String {
        // Only null is checked here, so an empty path still reaches the parser.
        if (path == null) return ""
        return parseUrl(path).apply {
            val fs = size()
            if (fs?.width != null) {
                setWidth(fs.width.coerceAtMost(fwSize).coerceAtMost(720))
            }
        }.compress().progressive().toUrl()
    }


    /**
     * 就是取正方形边长，裁切
     */
    @JvmStatic
    fun squareSize(path: String?, sqSize:Int): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).setSquare(sqSize).compress().progressive().toUrl()
    }

    /**
     * 如果超过 sqSize 则裁切，小于则不裁切
     */
    @JvmStatic
    fun fitSquare(path: String?, sqSize:Int): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).apply {
            size()?.apply {
                // Runs when size() is non-null and caps sqSize at the width. The elvis fallback
                // uses sqSize unchanged only when size() is null.
                setSquare(sqSize.coerceAtMost(this.width))
            } ?: setSquare(sqSize)
        }.compress().progressive().toUrl()
    }

    /**
     * 如果超过 wSize 则裁切，小于则不裁切
     */
    @JvmStatic
    fun scaleFit(path: String?, wSize:Int): String {
        if (path == null) return ""
        return scaleFitOpt(path, wSize, true)
    }

    /**
     * 动态传上来的 wSize 限制图片，如果超过 limit 则裁切，enableGif 为 false 时禁用 gif
     * 最大 360w
     */
    @JvmStatic
    fun scaleFitOpt(path: String?, wSize:Int, enableGif:Boolean = true): String {
        // Only null is checked, so an empty path is parsed.
        if (path == null) return ""
        return parseUrl(path).apply {
            if (!enableGif) {
                disableGif()
            }
        }.apply {
            size()?.apply {
                // For example, width 500 with wSize 400 gives 360, and an unknown size also gives
                // 360.
                setSquare(width.coerceAtMost(wSize).coerceAtMost(360))
            } ?: setSquare(360)
        }.compress().progressive().toUrl()
    }

    /**
     * 输入源图，转 webp 并压缩
     */
    @JvmStatic
    fun fullSize(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).webp().compress().toUrl()
    }

    /**
     * 宽度超过 maxWidth 时限制为 maxWidth
     * 默认最大 limit 720w
     */
    @JvmStatic
    fun limitMaxWidth(path: String?, maxWidth: Int = 720): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).apply {
            size()?.apply {
                // Only strictly wider images are limited, so a width equal to maxWidth is left as
                // is.
                if (width > maxWidth) {
                    setWidth(maxWidth)
                }
            }
        }.compress().toUrl()
    }

    /**
     * 宽度超过 720 时限制为 720
     */
    @JvmStatic
    fun limitDefaultWidth(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).apply {
            size().apply {
                // The elvis binds tighter than the comparison, so a null size counts as width 0
                // and no width is set.
                if (this?.width ?: 0 > 720) {
                    setWidth(720)
                }
            }
        }.compress().toUrl()
    }

    @JvmStatic
    fun parseUrl(path: String?): ImageParseConfig.UrlBuilder {
        return parser.parseUrl(path)
    }

    fun thumbSquare(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return parseUrl(path).setSquare(160).disableGif().toUrl()
    }

}
