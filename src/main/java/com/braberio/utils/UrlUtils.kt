/*
 * Builds and reads URLs for the app. appendUserParams adds user ID, platform, version and
 * environment to URLs that contain one of three domain strings. The readers share parseQuery,
 * which trims blanks and takes the text between the first and second '?'. It splits that text on
 * '&' and '=' into a map and does no URL-decoding. passThrough hands back its argument unchanged.
 */
package com.braberio.utils

import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.UserSession

object UrlUtils {


    @JvmStatic
    fun appendUserParams(oldUrl: String?): String? {
        var url = oldUrl
        if (url == null) {
            return url
        }

        // The separator depends on any existing query: a URL without '?' gets "?userId=…", one
        // with '?' gets "&userId=…". The method is not idempotent, so calling it twice appends the
        // parameters twice.
        if (isBraberioUrl(url)) {
            if (url.contains("?")) {
                url = (url + "&userId=" + UserSession.getInstance().userId
                        + "&os=android&version=6.9.0"
                        + "&env=" + CommonUtils.getEnv())
            } else {
                url = (url + "?userId=" + UserSession.getInstance().userId
                        + "&os=android&version=6.9.0"
                        + "&env=" + CommonUtils.getEnv())
            }
        }
        return url
    }

    @JvmStatic
    fun getBooleanParam(url: String, name: String, defaultValue: Boolean): Boolean {
        val paramsMap: Map<String, String> = parseQuery(url)
        val `val` = paramsMap[name]
        if (`val` == null || `val`.isEmpty()) {
            return defaultValue
        }
        // Any non-empty value other than exactly "false" counts as true, so "0" or "FALSE" yield
        // true; a missing or empty value yields defaultValue.
        return "false" != `val`
    }


    /**
     * 获取url中的参数，没有则返回null
     *
     * @param url
     * @param name
     * @return
     */
    @JvmStatic
    fun getParam(url: String, name: String): String? {
        val paramMap: Map<String, String> = parseQuery(url)
        // Values come back still percent-encoded, and for a repeated name the last occurrence wins
        // because later entries overwrite earlier ones.
        return paramMap[name]
    }

    @JvmStatic
    fun isBraberioUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        // Matches by substring anywhere in the text, so a domain string inside a path or query
        // also counts.
        return (url.contains("braberio.tv") || url.contains("braberio.cn")
                || url.contains("lesdoapp.com"))
    }

    private fun parseQuery(query: String?): Map<String, String> {
        var query: String? = query
        val map: MutableMap<String, String> = mutableMapOf()
        if (query == null || query.length == 0) {
            return map
        }
        var st = 0
        var end = query.length - 1
        var startTrim = true

        // trim characters <= ' ' from both ends
        while (st <= end) {
            // One loop does both ends: while startTrim is set it skips from the front, then it
            // retreats from the back. For example, "  a?b=1 " ends with st=2 and end=6.
            val index = if (startTrim) st else end
            val match = query[index].toInt() <= ' '.toInt()
            if (!startTrim && !match) {
                break
            }
            if (startTrim) {
                if (match) {
                    st++
                } else {
                    startTrim = false
                }
            } else if (match) {
                end--
            } else {
                break
            }

        }

        // An all-blank input leaves st past end, so this gives an empty string and the empty map
        // is returned.
        query = query.subSequence(st, end + 1).toString()

        if (query == "") {
            return map
        }
        // Text after a second '?' is dropped, and "a?" yields a single empty name with an empty
        // value.
        val querys = query.split("\\?".toRegex()).toTypedArray()
        val url = querys[0]
        if (querys.size == 1) {
            return map
        }
        val temp = querys[1]

        val splitParams = temp.split("&".toRegex()).toTypedArray()


        for (seq in splitParams) {
            // Only the text up to a second '=' is kept: "k=a=b" maps k to "a".
            val values = seq.split("=".toRegex()).toTypedArray()
            // a parameter without "=" gets an empty value
            map[values[0]] = if (values.size > 1) values[1] else ""
        }
        return map
    }


    @JvmStatic
    fun passThrough(url: String?): String? {
        // Returns the URL as given, null included.
        return url
    }
}
