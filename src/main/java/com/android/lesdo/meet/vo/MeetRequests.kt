/*
 * Request and reply bodies for the meet endpoints. Requests get their values at construction, and
 * replies keep fields that are read after parsing.
 */
package com.android.lesdo.meet.vo

/** The filter and page of `meet/list` ([MeetRepository.meetRequest]). */
class MeetUsersRequst(
        val region: String?,
        val profession: String?,
        val age: String,
        val gender: String?,
        val page: Int,
        val size: Int,
        val location: String) {
    /**
     * cons stays null until setCons is called, separate from the constructor's values.
     */
    var cons: Int? = null

    fun setCons(cons: Int) {
        this.cons = cons
    }
}

/** The card's user of `meet/rowAway` and `meet/noSee`. */
class MeetUserIdRequest(val userId: Int)

/** The card's user of `meet/catch`. */
class MeetCanCatchRequest(val userId: Int)

/** The reply of `meet/rowAway` and `meet/noSee`. */
class MeetOptionSuccess {
    var success: Boolean = false
}

/** The reply of `meet/config`: how many catches are left today. */
class MeetConfig {
    /**
     * Read only through getLastCatchNum; it is 0 until set.
     */
    private var lastCatchNum: Int = 0

    fun getLastCatchNum(): Int = lastCatchNum
}
