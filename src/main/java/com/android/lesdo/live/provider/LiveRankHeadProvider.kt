/*
 * Does all its work in the constructor and keeps no state, so building it again rebinds the header
 * from a new bean.
 */
package com.android.lesdo.live.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.lvb.model.LiveTopListByTypeBean
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.braberio.utils.BraberioImage

/**
 * Fills the ranking's top-three header (cl_head) from the first three places when it is built;
 * a place the ranking does not reach is hidden.
 */
class LiveRankHeadProvider(context: Context?, bean: LiveTopListByTypeBean, tabId: Int, head: ViewGroup) {
    init {
        // Shown first, so the header appears even when the ranking is empty and all three places
        // end up hidden.
        head.visibility = View.VISIBLE
        // Each row lists one place's container, avatar, name and coin views, in the order the loop
        // reads ids[0] to ids[3].
        val places = arrayOf(
            intArrayOf(R.id.ll_top_1, R.id.iv_head_1, R.id.tv_name_1, R.id.tv_income_1),
            intArrayOf(R.id.ll_top_2, R.id.iv_head_2, R.id.tv_name_2, R.id.tv_income_2),
            intArrayOf(R.id.ll_top_3, R.id.iv_head_3, R.id.tv_name_3, R.id.tv_income_3)
        )
        places.forEachIndexed { i, ids ->
            val place = head.findViewById<View>(ids[0])
            // getOrNull returns null past the end: with two entries, i = 2 yields null and the
            // third place is hidden.
            val data = bean.topListData.getOrNull(i)
            // INVISIBLE keeps a hidden place's space, so the other places do not move.
            place.visibility = if (data == null) View.INVISIBLE else View.VISIBLE
            if (data != null) {
                BraberioImage.loadCircle(head.findViewById<ImageView>(ids[1]), ImageUrlUtil.thumbnail(data.uHeadMD5))
                head.findViewById<TextView>(ids[2]).text = data.uName
                head.findViewById<TextView>(ids[3]).text = data.doBiNumber
            }
        }
    }
}
