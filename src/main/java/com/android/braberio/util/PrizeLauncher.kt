/*
 * Opens a prize page in the app's web screen after adding the chest id to its URL as a query
 * parameter.
 */
package com.android.braberio.util

import android.content.Context
import android.net.Uri
import com.android.lesdo.activity.SingleWebActivity

/**
 * Opens a treasure chest's prize: its page (the chest's prizeUrl) in the app's web screen, told
 * which chest by the treasureId parameter. `PrizeLauncher.TopicNavigator` in the callers is
 * [TopicNavigator].
 */
object PrizeLauncher {
    @JvmStatic
    fun openPrize(context: Context, prizeUrl: String, treasureId: Int) {
        // The parameter is added after any query the URL already has, so existing parameters stay;
        // id 7, for example, adds treasureId=7.
        val url = Uri.parse(prizeUrl).buildUpon().appendQueryParameter("treasureId", treasureId.toString()).build().toString()
        SingleWebActivity.into(context, url, false)
    }
}
