/*
 * Data for one meet card, with computed getters that the card layout binds to.
 */
package com.android.lesdo.meet.vo

import com.android.lesdo.R

/**
 * One card of the meet list (the data of `meet_item`): a user with up to three pictures.
 */
class MeetItem {
    var userId: Int = 0
    var nickName: String? = null
    var age: Int = 0
    var sexual: Int = 0
    var cityName: String? = null
    var talkAbout: String? = null
    var pics: List<String>? = null

    /**
     * getOrNull turns a missing picture into null, so the layout can check each slot.
     */
    val pic1: String? get() = pics?.getOrNull(0)
    val pic2: String? get() = pics?.getOrNull(1)
    val pic3: String? get() = pics?.getOrNull(2)

    val userPlaceholder: Int get() = R.drawable.meet_user_placeholder

    fun hasTowPic(): Boolean = (pics?.size ?: 0) >= 2

    fun hasThreePic(): Boolean = (pics?.size ?: 0) >= 3

    /** "+n" for the pictures beyond the three shown, "" when there are none. */
    fun plusPicNum(): String {
        // Five pictures give more = 2 and "+2"; three or fewer give "".
        val more = (pics?.size ?: 0) - 3
        return if (more > 0) "+$more" else ""
    }

    /** The line under the name: the city, when known. */
    fun meetInfoLine(): String = cityName ?: ""
}
