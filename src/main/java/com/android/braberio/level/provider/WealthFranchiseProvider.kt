/*
 * Shows one level privilege as a list item in a multitype RecyclerView list. onCreateViewHolder
 * inflates item_wealth_franchise, and onBindViewHolder passes each privilege entry to
 * ViewHolder.onBindView. That method fills the icon and name. An isSpecial value of 0 gives a
 * normal entry, whose icon is loaded from the URL built from md5. Any other value gives a mystery
 * entry with a fixed local drawable.
 */
package com.android.braberio.level.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.level.model.UserLevelInfo
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderUtils
import me.drakeet.multitype.ItemViewBinder

class WealthFranchiseProvider : ItemViewBinder<UserLevelInfo.DataBean.LevelPrivilegeDataBean, WealthFranchiseProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: UserLevelInfo.DataBean.LevelPrivilegeDataBean) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still applies its layout params.
        val itemView = inflater.inflate(R.layout.item_wealth_franchise, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(t: UserLevelInfo.DataBean.LevelPrivilegeDataBean) {
            // Each branch sets the text, the color and the image, so a recycled holder never keeps
            // the previous entry's look. For example, isSpecial 1 shows the entry text in c_a4bfc4
            // with wealth_mystery_ic.
            if (t.isSpecial == 0) {
                ImageLoaderUtils.display(CommonUtils.getImageUrl(t.md5), view.findViewById<ImageView>(R.id.iv_image))
                view.findViewById<TextView>(R.id.tv_name).text = t.text
                view.findViewById<TextView>(R.id.tv_name).setTextColor(view.context.resources.getColorStateList(R.color.title))
            } else {
                view.findViewById<TextView>(R.id.tv_name).text = t.text
                view.findViewById<TextView>(R.id.tv_name).setTextColor(view.context.resources.getColorStateList(R.color.c_a4bfc4))
                view.findViewById<ImageView>(R.id.iv_image).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.wealth_mystery_ic))
            }
        }
    }

}
