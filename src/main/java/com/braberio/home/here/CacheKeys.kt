/*
 * Fixed key names. Each is turned into a per-user key before use, as FilterDialogState does with
 * the two time keys.
 */
package com.braberio.home.here

/** Keys (prefixed per user by UserInfoManager) of what the online list keeps between requests. */
object CacheKeys {
    fun startTimeKey() = "here_update_start_time"

    fun endTimeKey() = "here_update_end_time"

    fun versionKey() = "here_version"

    fun recommendOrderKey() = "here_recommend_order"
}
