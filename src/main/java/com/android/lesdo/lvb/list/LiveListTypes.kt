/*
 * Constants for the live list: the adapter view type of a room card, and the RxBus event code that
 * selects a list index.
 */
package com.android.lesdo.lvb.list

/** A live room card's view type in LVBListFragment's adapter (LiveInfoList, the fourth class it registers). */
object LiveCard {
    const val TYPE_CODE = 3
}

/** An event of the app's RxBus for the live list: what happened. */
class RxEvent(val what: Int) {
    companion object {
        const val EVENT_SELECT_LVB_LIST_INDEX = 1
    }
}
