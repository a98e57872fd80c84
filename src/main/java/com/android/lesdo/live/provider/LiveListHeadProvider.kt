/*
 * Binds one ranking entry into a row of a MultiType list and numbers it by its adapter position.
 * The constructor fixes tabId and firstPlace once, and every bind adds firstPlace to the position,
 * so this binder and the header must agree on where the list starts. LiveRankHeadProvider shows
 * the first three places above the list, which is why those tabs start counting at 4.
 */
package com.android.lesdo.live.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.lvb.model.LiveTopListByTypeBean
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.ItemViewBinder

/**
 * A ranking row: place, avatar, name, live badge and the coins. The ranking tabs with a top-three
 * header (6, 2, 4) list from the fourth place on unless firstPlace says otherwise.
 */
class LiveListHeadProvider @JvmOverloads constructor(
    private val tabId: Int,
    private val isShowRmb: Boolean,
    private val firstPlace: Int = if (tabId == 6 || tabId == 2 || tabId == 4) 4 else 1
) :
    ItemViewBinder<LiveTopListByTypeBean.TopListDataBean, LiveListHeadProvider.ViewHolder>() {

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_live_rank_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: LiveTopListByTypeBean.TopListDataBean) {
        // getPosition is the adapter position, so with firstPlace 4 the row at position 0 shows 4
        // and the row at position 5 shows 9; any item placed above it in the same adapter shifts
        // the numbers.
        holder.number.text = (getPosition(holder) + firstPlace).toString()
        BraberioImage.loadCircle(holder.head, ImageUrlUtil.thumbnail(item.uHeadMD5))
        holder.name.text = item.uName
        // INVISIBLE, not GONE, keeps the badge's space so that names stay aligned across rows.
        holder.live.visibility = if (item.isLive == 1) View.VISIBLE else View.INVISIBLE
        holder.income.text = item.doBiNumber
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tv_number)
        val head: ImageView = view.findViewById(R.id.iv_head)
        val name: TextView = view.findViewById(R.id.tv_name)
        val live: TextView = view.findViewById(R.id.iv_live)
        val income: TextView = view.findViewById(R.id.tv_income)
    }
}
