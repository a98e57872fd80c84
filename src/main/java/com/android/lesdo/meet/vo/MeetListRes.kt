/*
 * Mutable fields with defaults: no cards and not the last page until they are set.
 */
package com.android.lesdo.meet.vo

/** A page of `meet/list`: the cards and whether more pages follow. */
class MeetListRes {
    var list: List<MeetItem>? = null
    var isLastPage: Boolean = false
}
