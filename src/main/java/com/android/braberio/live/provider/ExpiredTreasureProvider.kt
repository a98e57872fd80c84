/*
 * Shows expired-treasure entries as list rows for a MultiType adapter. onCreateViewHolder inflates
 * item_receiving_records, and onBindViewHolder passes each bean to ViewHolder.onBindView. That
 * method greys the three text views and fills them with the description and the expiry date and
 * time.
 */
package com.android.braberio.live.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.braberio.R
import com.android.braberio.live.model.ExpiredTreasureInfo
import com.android.lesdo.util.CommonUtils

import me.drakeet.multitype.ItemViewBinder

class ExpiredTreasureProvider : ItemViewBinder<ExpiredTreasureInfo.ExpireTreasureListBean,
        ExpiredTreasureProvider.ViewHolder>()
{
    interface OnItemClickListener
    {
        fun onItemClick(view: View, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: ExpiredTreasureInfo.ExpireTreasureListBean)
    {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder
    {
        // Passing false leaves the row unattached, so the RecyclerView adds it to the parent
        // itself.
        val root = inflater.inflate(R.layout.item_receiving_records, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view)
    {
        fun onBindView(bean: ExpiredTreasureInfo.ExpireTreasureListBean?)
        {
            // For a null bean nothing is written, so a recycled row keeps the text of whatever
            // bean it showed before.
            if (bean != null)
            {
                view.findViewById<TextView>(R.id.signTV).setTextColor(view.rootView.resources.getColor(R.color.c_999794))
                view.findViewById<TextView>(R.id.signTV_time).setTextColor(view.rootView.resources.getColor(R.color.c_999794))
                view.findViewById<TextView>(R.id.tv_desc).setTextColor(view.rootView.resources.getColor(R.color.c_999794))

                view.findViewById<TextView>(R.id.tv_desc).setText(bean.desc)
                // The formatted expiry time is split at the space into its date and time parts
                view.findViewById<TextView>(R.id.signTV).setText(CommonUtils.formatTime(bean.exPireTime, 1).split(" ")[0])
                // Index 1 needs the formatted time to contain a space; without one, split yields a
                // single element and this line throws.
                view.findViewById<TextView>(R.id.signTV_time).setText(CommonUtils.formatTime(bean.exPireTime, 1).split(" ")[1])
            }
        }
    }
}
