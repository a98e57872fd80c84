package com.braberio.home.dialog

import com.braberio.utils.BraberioPrefs

/**
 * The home filter's confirmed choices, kept in the preferences: read by the online list request
 * (CacheHerePresenter) and the filter statistics (HomeEvent). Nothing set means no filter.
 */
object FilterDialogState {
    private const val KEY_AGE = "here_filter_age"
    private const val KEY_ROLE = "here_filter_role"
    private const val KEY_DISTANCE = "here_filter_distance"

    /** The age bracket's upper bound (25, 30, 40; 41 for above 40), null for any age. */
    fun getTopPercent(): Int? = BraberioPrefs.getInt(KEY_AGE).takeIf { it > 0 }

    /** The chosen roles, comma separated, null for all. */
    fun getNewType(): String? = BraberioPrefs.getString(KEY_ROLE)?.takeIf { it.isNotEmpty() }

    /** 1 to keep to the user's own city, null otherwise. */
    fun getLandmarkId(): Int? = if (isOpen()) 1 else null

    fun getAge(): String = BraberioPrefs.getInt(KEY_AGE).toString()

    fun getRole(): String = BraberioPrefs.getString(KEY_ROLE) ?: ""

    fun isOpen(): Boolean = BraberioPrefs.getInt(KEY_DISTANCE) != 0
}
