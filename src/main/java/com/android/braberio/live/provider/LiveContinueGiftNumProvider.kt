/*
 * Shows the gift send-count options as list rows and reports taps through the lambda passed to the
 * constructor. Each ViewHolder receives that lambda when it is created. Binding writes the name
 * and description, sizes the name text according to the description, hides an empty description
 * and sets the click listener.
 */
package com.android.braberio.live.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.braberio.R
import com.android.lesdo.live.view.LiveSendGiftLayout

import me.drakeet.multitype.ItemViewBinder

class LiveContinueGiftNumProvider(val onItemClick: (LiveSendGiftLayout.ContinueNumBean) -> Unit) : ItemViewBinder<LiveSendGiftLayout.ContinueNumBean, LiveContinueGiftNumProvider.ViewHolder>()
{
    override fun onBindViewHolder(holder: ViewHolder, t: LiveSendGiftLayout.ContinueNumBean)
    {
        holder.onBindViewHolder(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder
    {
        // With a null root, the layout_* attributes on the item's root element are not applied, so
        // RecyclerView gives the row default layout params.
        val view = inflater.inflate(R.layout.item_gift_continue_num, null)
        return ViewHolder(view, onItemClick)
    }

    class ViewHolder(val view: View, val onItemClick: (LiveSendGiftLayout.ContinueNumBean) -> Unit) : RecyclerView.ViewHolder(view)
    {
        fun onBindViewHolder(t: LiveSendGiftLayout.ContinueNumBean)
        {
            view.findViewById<TextView>(R.id.name).text = t.name
            view.findViewById<TextView>(R.id.des).text = t.des

            // An entry whose description is "自定义" gets a 34sp name, and every other entry gets
            // 24sp.
            if (TextUtils.equals(t.des, "自定义"))
            {
                view.findViewById<TextView>(R.id.name).textSize = 34f
            } else
            {
                view.findViewById<TextView>(R.id.name).textSize = 24f
            }
            // A null or empty description is hidden with GONE, so it takes no space.
            if (TextUtils.isEmpty(t.des))
            {
                view.findViewById<TextView>(R.id.des).visibility = View.GONE
            } else
            {
                view.findViewById<TextView>(R.id.des).visibility = View.VISIBLE
            }
            // The listener is replaced on every bind, so a recycled row reports the bean it shows
            // now.
            view.setOnClickListener { onItemClick(t) }
        }
    }
}
