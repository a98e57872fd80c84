/*
 * Strips the _upt query parameter from image URLs: removeUptParam asks extractUptParam for the
 * exact parameter text and deletes it from the URL by plain string replacement.
 */
package com.android.lesdo.util.image.cache

object CacheKeyUtils {
    /**
     * 移除 url 中的 _upt 参数
     *
     * @param url 图片url
     * @return 删除_upt之后的url
     */
    @JvmStatic
    fun removeUptParam(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val uptParam = extractUptParam(url)
        return url.replace(uptParam, "", false)
    }

    /**
     * 提取出 url 中的 _upt=xxxxxxxxxx 部分
     */
    fun extractUptParam(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        var uptParam = ""
        try {
            // A ?_upt= match is preferred over &_upt=, and start lands on the ? or &, which the
            // increment below skips.
            var start = if (url.indexOf("?_upt=") >= 0) url.indexOf("?_upt=") else url.indexOf("&_upt=")
            if (start != -1) {
                start += 1
                val end = url.indexOf("&", start)
                uptParam = if (end != -1) {
                    // The slice keeps the trailing &, so "p?_upt=9&y=2" yields "_upt=9&" and
                    // removal gives "p?y=2".
                    url.substring(start, end + 1)
                } else {
                    url.substring(start)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return uptParam
    }
}
