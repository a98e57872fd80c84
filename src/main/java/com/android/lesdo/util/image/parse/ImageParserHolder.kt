/*
 * Holds a single DefaultImageParser, created on first access under a lock.
 */
package com.android.lesdo.util.image.parse

import kotlin.LazyThreadSafetyMode

/** 让Kotlin的object来负责单例 */
object ImageParserHolder {
    val parser: ImageParser by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DefaultImageParser()
    }
}
