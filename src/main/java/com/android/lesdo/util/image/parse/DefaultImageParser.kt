/*
 * Builds signed CDN image URLs from an ImageParseConfig and reads pidMd5 and size back from stored
 * image strings. buildUrl lays out a path made of the first three characters of pidMd5, then
 * pidMd5_width_height, then a chain of processing options that starts with "!". It adds those
 * options only when config.original is false. It then signs that path with the app key and an
 * expiry ten minutes ahead, and appends the token as _upt. parseUrl reads only the part before the
 * comma, expecting pidMd5_width_height.
 */
package com.android.lesdo.util.image.parse

import android.text.TextUtils
import com.android.lesdo.interfaces.ServerConfig
import com.android.lesdo.util.Md5Util
import com.android.lesdo.util.ex.Size
import java.io.File

class DefaultImageParser : ImageParser {
    private val splitPoint = "_" //路径各段分隔符
    private val splitNewOld = "," //新老url划分标志
    private val sizeSeparator = "x" //尺寸分隔符

    override fun buildUrl(config: ImageParseConfig): String {
        // The expiry is in epoch seconds, 600 seconds from now, and goes both into the signed text
        // and, in clear, at the end of the token.
        val expireTime = System.currentTimeMillis() / 1000 + 600
        val appKey = ServerConfig.appKey
        // Options are chained after a leading "!"; when config.original is set nothing is added,
        // so the path ends in a bare "!".
        val params = StringBuilder("!")
        if (!config.original) {
            config.fitWidth?.let { fitWidth ->
                params.append("/fw/").append(fitWidth)
            }
            config.size?.let { size ->
                params.append("/both/").append(size.width).append(sizeSeparator).append(size.height)
            }
            config.square?.let { square ->
                params.append("/sq").append(File.separator).append(square)
            }
            config.quality?.let { quality ->
                params.append("/quality/$quality")
            }
            if (config.clip) {
                params.append("/clip").append(File.separator).append(config.clipX).append(sizeSeparator).append(config.clipY).append("a0a0")
            }
            config.min?.let { min ->
                params.append("/min/").append(640)
            }
            if (config.unsharp) {
                params.append("/unsharp/${config.unsharp}")
            }
            if (config.webp) {
                params.append("/format/webp")
            }
            if (config.gif) {
                // GIF conversion is requested only when pidMd5 contains LESDOGIF as well as
                // config.gif being set.
                config.pidMd5?.let {
                    if (it.contains("LESDOGIF")) {
                        params.append("/gifto/${config.gif}")
                    }
                }
            }
        }
        val pathBuilder = StringBuilder()
        pathBuilder.append(File.separator)
                .append(config.pidMd5?.substring(0, 3))
                .append(File.separator)
                .append(config.pidMd5)
                .append(splitPoint)
                .append(config.width)
                .append(splitPoint)
                .append(config.height)
        if (!TextUtils.isEmpty(params)) {
            pathBuilder.append(params)
        }
        val pathString = pathBuilder.toString()
        // The signature covers appKey, expiry and the exact path including every option, so the
        // path must not change after this point or the token no longer matches it.
        val tokenSign = Md5Util.md5("$appKey&$expireTime&$pathString")
        // The token is hex digest characters 12 to 19 followed by the expiry, e.g. slice
        // "abcdef12" and expiry 1000 give "abcdef121000".
        val uptToken = tokenSign.substring(12, 20) + expireTime
        // With noUpt the URL carries no token at all.
        return ServerConfig.picCdnUrl +
                pathString +
                if (config.noUpt) {
                    ""
                } else {
                    "?_upt=$uptToken"
                }
    }

    override fun parseUrl(url: String?): ImageParseConfig.UrlBuilder {
        if (url.isNullOrEmpty()) {
            return ImageParseConfig.UrlBuilder()
        }
        // A URL without a comma gets a ",0_0_0" tail, so the split below yields two parts; a URL
        // with two or more commas splits into more parts and returns an empty builder.
        val mUrl = if (!TextUtils.isEmpty(url) && !url.contains(",")) {
            "$url,0_0_0"
        } else {
            url
        }
        val tempArray = mUrl.split(splitNewOld.toRegex()).toTypedArray()
        val urlBuilder = ImageParseConfig.UrlBuilder()
        // 格式为 "pidMd5_宽_高,..."，分段数不为2时直接返回空的 builder
        if (tempArray.size == 2) {
            val temp = tempArray[0].split(splitPoint.toRegex()).toTypedArray()
            val md5OrPid = temp[0]
            /* 验证 md5OrPid 合法性 */
            if (md5OrPid.length == 32 || md5OrPid.length == 40) {
                urlBuilder.pidMd5 = md5OrPid
                if (temp.size == 3) {
                    urlBuilder.size = Size(temp[1].toInt(), temp[2].toInt())
                }
            }
        }
        return urlBuilder
    }
}
