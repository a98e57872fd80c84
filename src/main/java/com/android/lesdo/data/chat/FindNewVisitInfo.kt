/*
 * Until they are set, both counts are 0 and the visitor list is empty. Each Visitor exposes its
 * picture key only through a getter.
 */
package com.android.lesdo.data.chat

/**
 * The reply of findNewVisitInfo (ChatAllHistoryFragment's visitors row): how many visits are new since the
 * visitors' list was last seen, the newest visitors (their pictures), and all visits.
 */
class FindNewVisitInfo {
    var latestVisitedNum = 0
    var visitedTotalNum = 0
    var latestVisitList: List<Visitor> = emptyList()

    class Visitor {
        private var userPicIdMD5 = ""

        fun getUserPicIdMD5() = userPicIdMD5
    }
}
