/*
 * Reuses NewCardFragment's card list and changes only the card type it reports.
 */
package com.android.lesdo.square

import com.android.braberio.activity.fragment.community.NewCardFragment

/** The square's featured cards ("精选推荐"): the card list of type TYPE_RECOMMEND, the most liked first. */
class RecommentCardFragment : NewCardFragment() {
    /**
     * This is the only override; everything else comes from NewCardFragment.
     */
    override fun getCardType(): Int = TYPE_RECOMMEND

    companion object {
        /** The card type of the featured cards (recommendFuncId's type). */
        const val TYPE_RECOMMEND = 2

        fun newInstance(): RecommentCardFragment = RecommentCardFragment()
    }
}
