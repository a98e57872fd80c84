/*
 * Reuses the parent list's paging as it is. It only fixes the query type through the arguments and
 * hooks the first-page step, so the host's callback runs after every first page, refreshes
 * included.
 */
package com.android.braberio.social.fragment

import android.os.Bundle

/**
 * The friend circle's socials (MomentsFragment): the posts of the users one follows (query type
 * TYPE_FRIEND), told to the host each time a first page arrived.
 */
class FriendSocialListFragment : OtherSocialListFragment() {
    /**
     * Null until the host sets it; a first page that arrives earlier calls nothing.
     */
    private var firstRequestCallBack: (() -> Unit)? = null

    fun setFirstRequestCallBack(callBack: () -> Unit) {
        firstRequestCallBack = callBack
    }

    fun scrollTop() = scrollToStart()

    override fun onFirstPageLoaded() {
        firstRequestCallBack?.invoke()
    }

    companion object {
        /** socials/getSocials' query type of the followed users' socials. */
        const val TYPE_FRIEND = 4

        /**
         * Create it here, because onCreate reads the type from the arguments; a plain constructor
         * would query type 0.
         */
        fun newInstance(): FriendSocialListFragment = FriendSocialListFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TYPE, TYPE_FRIEND) }
        }
    }
}
