package com.android.braberio.rxBus

/** Events sent on the app's RxBus. */
object RxEvents {
    /** The user's membership as the member pages learn it: level, days left, the lifetime flag and the two super memberships. */
    class EventMemberType(val memberType: Int, val vipDays: Int, val isHeightestLevel: Int, val gold: Int, val blacksilver: Int)
}
