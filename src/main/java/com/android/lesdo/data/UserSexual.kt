/*
 * Maps server ids and display labels in both directions; each lookup scans values() in declaration
 * order and falls back to Secret.
 */
package com.android.lesdo.data

/** A user's self-identity as the server numbers it (1..6), with the label shown for it. */
enum class UserSexual(val _id: Int, val sexual: String) {
    T(1, "T"), P(2, "P"), H(3, "H"), Bi(4, "Bi"), Secret(5, "保密"), Other(6, "其她");

    companion object {
        /** Unknown ids count as Secret. */
        @JvmStatic
        fun getSexualById(id: Int?): UserSexual = values().firstOrNull { it._id == id } ?: Secret

        /**
         * Matches by label, so "Bi" gives Bi, while null or an unknown label gives Secret.
         */
        @JvmStatic
        fun getSexualByValue(value: String?): UserSexual = values().firstOrNull { it.sexual == value } ?: Secret
    }
}
