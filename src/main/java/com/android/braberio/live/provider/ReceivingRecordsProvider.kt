/*
 * Binds one treasure chest record into an item_receiving_records row. getTime is formatted by
 * CommonUtils.formatTime with argument 1 and split into two parts for the date and time views.
 * desc goes into the third view.
 */
package com.android.braberio.live.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.live.model.ReceivingRecordsInfo
import com.android.lesdo.util.CommonUtils
import me.drakeet.multitype.ItemViewBinder

/** One opened treasure chest of the receiving records: the date and time it was opened, and what it gave. */
class ReceivingRecordsProvider : ItemViewBinder<ReceivingRecordsInfo.GetTreasureRecordListBean, ReceivingRecordsProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_receiving_records, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: ReceivingRecordsInfo.GetTreasureRecordListBean) {
        // The formatted text must contain a space: the part before it goes to the date view and
        // the part after it to the time view. Text without a space makes time[1] throw, and any
        // further space cuts off the rest.
        val time = CommonUtils.formatTime(item.getTime, 1).split(" ")
        holder.view.findViewById<TextView>(R.id.signTV).text = time[0]
        holder.view.findViewById<TextView>(R.id.signTV_time).text = time[1]
        holder.view.findViewById<TextView>(R.id.tv_desc).text = item.desc
    }

    /**
     * The holder keeps only the row view, so each bind looks up its three text views again.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
