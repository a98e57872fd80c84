/*
 * Keeps two copies of the filter. The confirmed values live in BraberioPrefs, and every getter
 * reads them; the pending values live in memory, and the dialog's setters change them. onShown
 * copies confirmed into pending, and confirmSelections writes pending back and zeroes the online
 * list's stored start and end times. onDismissed rereads the prefs, so unconfirmed changes vanish.
 * Being an object, the pending state is shared by the whole process.
 */
package com.braberio.home.dialog

import com.android.braberio.R
import com.android.lesdo.data.UserSexual
import com.braberio.home.here.CacheKeys
import com.braberio.utils.BraberioPrefs
import com.braberio.utils.UserInfoManager

/**
 * The home filter's confirmed choices, kept in the preferences: read by the online list request
 * (CacheHerePresenter) and the filter statistics (HomeEvent). Nothing set means no filter.
 * HomeFilterDialog changes the pending choices while it is open; done confirms them.
 */
object FilterDialogState {
    private const val KEY_AGE = "here_filter_age"
    private const val KEY_ROLE = "here_filter_role"
    private const val KEY_DISTANCE = "here_filter_distance"

    /** The age brackets' upper bounds, in the order of the dialog's age buttons (41: above 40). */
    private val AGE_BOUNDS = intArrayOf(25, 30, 40, 41)
    /**
     * Must stay index-aligned with AGE_BOUNDS, since button i stands for AGE_BOUNDS[i].
     */
    private val AGE_BUTTONS = intArrayOf(R.id.rtb_filter_25, R.id.rtb_filter_30, R.id.rtb_filter_40, R.id.rtb_filter_41)
    /**
     * Keyed by button id. setMeetSelection stores the value's sexual string, not the id.
     */
    private val ROLE_BUTTONS = mapOf(R.id.rtb_filter_t to UserSexual.T, R.id.rtb_filter_p to UserSexual.P,
            R.id.rtb_filter_h to UserSexual.H, R.id.rtb_filter_bi to UserSexual.Bi, R.id.rtb_filter_other to UserSexual.Other)

    private var pendingAge = 0
    private var pendingDistance = 0
    /**
     * A linked set keeps a role ticked twice only once, and the stored string keeps the order the
     * roles were ticked in.
     */
    private val pendingRoles = LinkedHashSet<String>()

    /** The age bracket's upper bound (25, 30, 40; 41 for above 40), null for any age. */
    fun getTopPercent(): Int? = BraberioPrefs.getInt(KEY_AGE).takeIf { it > 0 }

    /** The chosen roles as their numbers (UserSexual), comma separated, null for all. */
    fun getNewType(): String? = BraberioPrefs.getString(KEY_ROLE)?.takeIf { it.isNotEmpty() }
            ?.split(",")?.joinToString(",") { UserSexual.getSexualByValue(it)._id.toString() }

    /** 1 to keep to the user's own city, null otherwise. */
    fun getLandmarkId(): Int? = if (isOpen()) 1 else null

    /**
     * Gives "0" when no age is set, where getTopPercent gives null.
     */
    fun getAge(): String = BraberioPrefs.getInt(KEY_AGE).toString()

    /**
     * Gives the empty string when no roles were ever stored.
     */
    fun getRole(): String = BraberioPrefs.getString(KEY_ROLE) ?: ""

    /**
     * Any stored nonzero value counts as on, though setDistanceEnabled only stores 0 or 1.
     */
    fun isOpen(): Boolean = BraberioPrefs.getInt(KEY_DISTANCE) != 0

    /** The dialog opens on the confirmed choices. */
    fun onShown() {
        // Reads the prefs rather than keeping the old pending values, so the dialog always opens
        // on what was last confirmed.
        pendingAge = BraberioPrefs.getInt(KEY_AGE)
        pendingDistance = BraberioPrefs.getInt(KEY_DISTANCE)
        pendingRoles.clear()
        // Empty parts are dropped, so an empty stored string gives no roles rather than one empty
        // role.
        getRole().split(",").filter { it.isNotEmpty() }.forEach { pendingRoles.add(it) }
    }

    /** Closed without done: what was changed in it is dropped. */
    fun onDismissed() = onShown()

    fun setAgeSelection(checkedId: Int) {
        val i = AGE_BUTTONS.indexOf(checkedId)
        // An id that is not an age button, such as -1 from a cleared group, means any age.
        pendingAge = if (i >= 0) AGE_BOUNDS[i] else 0
    }

    fun setDistanceEnabled(enable: Boolean) {
        pendingDistance = if (enable) 1 else 0
    }

    fun setMeetSelection(id: Int, checked: Boolean) {
        // Ids not in ROLE_BUTTONS are ignored.
        val role = ROLE_BUTTONS[id]?.sexual ?: return
        if (checked) pendingRoles.add(role) else pendingRoles.remove(role)
    }

    /** The confirmed age as the 1-based index of its button, 0 for none. */
    fun getAgeSelection(): Int = AGE_BOUNDS.indexOf(BraberioPrefs.getInt(KEY_AGE)) + 1

    /**
     * Reads the confirmed value, not the pending one.
     */
    fun getDistanceSelection(): Int = BraberioPrefs.getInt(KEY_DISTANCE)

    /**
     * Matches whole parts only: stored "T,P" with role "P" gives true, and an empty store gives
     * false for any real role.
     */
    fun isMeetSelected(role: String): Boolean = getRole().split(",").contains(role)

    /**
     * Clears only the pending values; nothing is stored until confirmSelections.
     */
    fun clearSelections() {
        pendingAge = 0
        pendingDistance = 0
        pendingRoles.clear()
    }

    /** Keeps the pending choices; the online list starts again from its first page under them. */
    fun confirmSelections() {
        // All three values are written even when unchanged, so every confirm also resets the
        // list's times below.
        BraberioPrefs.putInt(KEY_AGE, pendingAge)
        BraberioPrefs.putInt(KEY_DISTANCE, pendingDistance)
        BraberioPrefs.putString(KEY_ROLE, pendingRoles.joinToString(","))
        // The per-user keys under which the online list keeps its times (CacheKeys) are set to 0
        // for the next request to read.
        BraberioPrefs.putLong(UserInfoManager.instance.getUserKey(CacheKeys.startTimeKey()), 0L)
        BraberioPrefs.putLong(UserInfoManager.instance.getUserKey(CacheKeys.endTimeKey()), 0L)
    }
}
