/*
 * Stores the meet filter in shared preferences and reads it back under two sets of names. Each
 * value has a getSaved reader that falls back to a default, and a save writer that commits with
 * apply. Each also has a request-side alias that only calls the reader. The default functions give
 * the values the filter has before anything is saved.
 */
package com.android.lesdo.meet

import android.content.Context
import android.content.SharedPreferences
import com.xabber.android.data.Application

/**
 * The meet filter as chosen on `MeetSelectActivity` (`MeetSelectVM` saves it) and sent with each
 * `meet/list` request (`MeetRepository.meetRequest`). One store under both sets of names: the
 * screen's sexual / find / star / distance / left and right age are the request's gender /
 * profession / cons / region / min and max age. Kept in the "braberio" preferences.
 */
object AgeRangeHolder {

    object FilterSettings {
        private const val SEXUAL = "meet_select_sexual"
        private const val FIND = "meet_select_find"
        private const val STAR = "meet_select_star"
        private const val DISTANCE = "meet_select_distance"
        private const val LEFT_AGE = "meet_select_left_age"
        private const val RIGHT_AGE = "meet_select_right_age"

        /**
         * The preferences are looked up on every call, not cached, so the Application singleton
         * must already exist.
         */
        private fun prefs(): SharedPreferences =
                Application.getInstance().getSharedPreferences("braberio", Context.MODE_PRIVATE)

        fun getDefaultLeftAge(): Int = 18
        fun getDefaultRightAge(): Int = 50
        fun getDefaultSexual(): String = ""
        fun getDefaultFind(): String = ""
        fun getDefaultStar(): String = ""

        /**
         * getString is typed as nullable, so the elvis operator yields a String either way. A key
         * that was never saved gets the empty default.
         */
        fun getSavedSexual(): String = prefs().getString(SEXUAL, getDefaultSexual()) ?: ""
        fun getSavedFind(): String = prefs().getString(FIND, getDefaultFind()) ?: ""
        fun getSavedStar(): String = prefs().getString(STAR, getDefaultStar()) ?: ""
        /**
         * Returns 0 when no distance has been saved, which matches defaultRegion's "0".
         */
        fun getDistanceFlag(): Int = prefs().getInt(DISTANCE, 0)
        fun getSavedLeftAge(): Int = prefs().getInt(LEFT_AGE, getDefaultLeftAge())
        fun getSavedRightAge(): Int = prefs().getInt(RIGHT_AGE, getDefaultRightAge())

        /**
         * apply updates the in-memory values at once, so a read right afterwards sees the new
         * value. The file is written in the background.
         */
        fun saveSexual(v: String) = prefs().edit().putString(SEXUAL, v).apply()
        fun saveFind(v: String) = prefs().edit().putString(FIND, v).apply()
        fun saveStar(v: String) = prefs().edit().putString(STAR, v).apply()
        fun saveDistanceFlag(v: Int) = prefs().edit().putInt(DISTANCE, v).apply()
        fun saveLeftAge(v: Int) = prefs().edit().putInt(LEFT_AGE, v).apply()
        fun saveRightAge(v: Int) = prefs().edit().putInt(RIGHT_AGE, v).apply()

        /**
         * The distance flag is sent as a string: a saved 3 becomes "3".
         */
        fun region(): String = getDistanceFlag().toString()
        fun profession(): String = getSavedFind()
        fun cons(): String = getSavedStar()
        fun gender(): String = getSavedSexual()
        fun minAge(): Int = getSavedLeftAge()
        fun maxAge(): Int = getSavedRightAge()

        /**
         * A literal that equals region() when no distance is saved, since getDistanceFlag defaults
         * to 0.
         */
        fun defaultRegion(): String = "0"
        fun defaultProfession(): String = getDefaultFind()
        fun defaultCons(): String = getDefaultStar()
        fun defaultGender(): String = getDefaultSexual()
        fun defaultMinAge(): Int = getDefaultLeftAge()
        fun defaultMaxAge(): Int = getDefaultRightAge()
    }
}
