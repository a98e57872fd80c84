/*
 * Answers, on each call, whether LocationUtil currently reports a location fix.
 */
package com.android.braberio.util

/** Whether the nearby socials can be asked for: the location is known (LocationUtil located). */
object SocialFragmentSwitch {
    val state = State()

    class State {
        fun isOn(): Boolean = LocationUtil.getInstance().isLocated
    }
}
