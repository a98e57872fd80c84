/*
 * Renders a two-tab header row from a LiveTabList and reports taps to the callback given to the
 * constructor. The selected tab is drawn in green and the other in the title color. The provider's
 * checkPosition holds the selection and is shared by every holder, since ViewHolder is an inner
 * class. The click handlers set it, invoke the callback with the index and then recolor the views
 * directly, while bind reads it to restore the colors when a row is rebound.
 */
package com.android.braberio.lvb.list.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.lvb.model.LiveTabList
import me.drakeet.multitype.ItemViewBinder

class LiveTabViewProvider( tabClickListner: ((Int) -> Unit)): ItemViewBinder<LiveTabList, LiveTabViewProvider.ViewHolder>() {

    /**
     * Selected tab index, starting at 0; bind treats 0 as the first tab and any other value as the
     * second.
     */
    var checkPosition=0
    val tabClickListener = tabClickListner

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        val root = inflater.inflate(R.layout.item_lv_lvb_tip, null)
        return ViewHolder(root,tabClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LiveTabList) {
        holder.bind(item)
    }

    /**
     * The class is inner so the holder can read and write the provider's checkPosition.
     */
    inner class ViewHolder(val view: View,tabClickListner: (Int) -> Unit) : RecyclerView.ViewHolder(view){
        val tabClickListener = tabClickListner

        fun bind(liveList: LiveTabList) {
            // Only the first two entries of tabs are read, so a list with fewer than two makes get
            // throw.
            view.findViewById<TextView>(R.id.tv_hot_tab).text=liveList.tabs.get(0)
            view.findViewById<TextView>(R.id.tv_new_tab).text=liveList.tabs.get(1)

            if(checkPosition==0){
                view.findViewById<TextView>(R.id.tv_hot_tab).setTextColor(view.context.resources.getColor(R.color.green))
                view.findViewById<TextView>(R.id.tv_new_tab).setTextColor(view.context.resources.getColor(R.color.title))

            } else {
                view.findViewById<TextView>(R.id.tv_hot_tab).setTextColor(view.context.resources.getColor(R.color.title))
                view.findViewById<TextView>(R.id.tv_new_tab).setTextColor(view.context.resources.getColor(R.color.green))

            }
        }

        private fun onHotTabClicked(holder: LiveTabViewProvider.ViewHolder, view: View) {
            // The state is set and the callback invoked before the views are recolored in place,
            // without a rebind.
            checkPosition=0
            holder.tabClickListener.invoke(0)
            holder.view.findViewById<TextView>(R.id.tv_hot_tab).setTextColor(holder.view.context.resources.getColor(R.color.green))
            holder.view.findViewById<TextView>(R.id.tv_new_tab).setTextColor(holder.view.context.resources.getColor(R.color.title))
        }

        private fun onNewTabClicked(holder: LiveTabViewProvider.ViewHolder, view: View) {
            checkPosition=1

            holder.tabClickListener.invoke(1)
            holder.view.findViewById<TextView>(R.id.tv_hot_tab).setTextColor(holder.view.context.resources.getColor(R.color.title))
            // Choosing the second tab clears the first tab's compound drawables, and neither
            // onHotTabClicked nor bind puts them back.
            holder.view.findViewById<TextView>(R.id.tv_hot_tab).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            holder.view.findViewById<TextView>(R.id.tv_new_tab).setTextColor(holder.view.context.resources.getColor(R.color.green))
        }
        init {
            // The listeners are attached once, when the holder is created, because they depend
            // only on the holder and not on the bound item.
            view.findViewById<TextView>(R.id.tv_hot_tab).setOnClickListener {
                onHotTabClicked(this, it)
            }
            view.findViewById<TextView>(R.id.tv_new_tab).setOnClickListener {
                onNewTabClicked(this, it)
            }
        }

    }
}
