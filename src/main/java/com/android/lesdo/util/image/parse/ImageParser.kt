package com.android.lesdo.util.image.parse

/** Turns the server's picture ids ("md5_w_h,picId") into image-server URLs. */
interface ImageParser {
    fun buildUrl(config: ImageParseConfig): String
    fun parseUrl(url: String?): ImageParseConfig.UrlBuilder
}
