/*
 * Provides the row binders for the recommendation list that FillDataCallback fills. It has marker
 * classes for dividers and headers, and two user-row binders that share one row built in code. VIP
 * rows copy their checkbox into the user's isAttention flag and report each change to an optional
 * listener. New-user rows always show a checked box that cannot be changed. All views are built in
 * code, with sizes in raw pixels.
 */
package com.android.lesdo.adapter.provider

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.domain.user.NewRecommendUser
import com.android.braberio.domain.user.VipUser
import com.android.lesdo.interfaces.RecommendFocusClickListener
import me.drakeet.multitype.ItemViewBinder

/** A thin line between the recommendation lists. */
class DividerItem

/** A list's title in the recommendations. */
class SectionHeader(val title: String)

/**
 * Draws a DividerItem as a grey line across the full width. There is nothing to bind.
 */
class DividerItemProvider : ItemViewBinder<DividerItem, DividerItemProvider.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val line = View(parent.context)
        /**
         * The 2 is raw pixels, not dp, so the line looks thinner on denser screens.
         */
        line.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
        line.setBackgroundColor(Color.parseColor("#EEEEEE"))
        return Holder(line)
    }

    override fun onBindViewHolder(holder: Holder, item: DividerItem) {}
}

class SectionHeaderProvider : ItemViewBinder<SectionHeader, SectionHeaderProvider.Holder>() {
    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val title = TextView(parent.context)
        /**
         * Padding is in raw pixels: 32 on the sides, 24 above and 8 below.
         */
        title.setPadding(32, 24, 32, 8)
        title.setTextColor(Color.parseColor("#999999"))
        return Holder(title)
    }

    override fun onBindViewHolder(holder: Holder, item: SectionHeader) {
        holder.title.text = item.title
    }
}

/** A recommended user's row: name, age and sign, and the box that picks the user to follow. */
class UserRowHolder(view: View, val name: TextView, val attr: TextView, val follow: CheckBox) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * Builds a horizontal row with a text column (name over attr) and the checkbox at the end.
         */
        fun create(parent: ViewGroup): UserRowHolder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.HORIZONTAL
            row.setPadding(32, 16, 32, 16)
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val texts = LinearLayout(parent.context)
            texts.orientation = LinearLayout.VERTICAL
            val name = TextView(parent.context)
            name.setTextColor(Color.parseColor("#222222"))
            val attr = TextView(parent.context)
            attr.setTextColor(Color.parseColor("#999999"))
            texts.addView(name)
            texts.addView(attr)
            // Width 0 with weight 1 makes the text column fill all the space the checkbox leaves.
            row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val follow = CheckBox(parent.context)
            row.addView(follow)
            return UserRowHolder(row, name, attr, follow)
        }
    }
}

/** A VIP user offered to follow, picked at first; the box tells the listener. */
class VipUserProvider(private val listener: RecommendFocusClickListener?) : ItemViewBinder<VipUser, UserRowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, item: VipUser) {
        holder.name.text = item.userName
        holder.attr.text = item.getAgeAndConstellation()
        // The old listener is removed before isChecked is set. Otherwise, restoring a recycled
        // row's state would fire the previous item's listener and change that item's flag.
        holder.follow.setOnCheckedChangeListener(null)
        holder.follow.isChecked = item.isAttention
        // Each toggle writes the choice back to the item, so it survives recycling. The listener
        // then gets the user id but not the new state.
        holder.follow.setOnCheckedChangeListener { _, checked ->
            item.isAttention = checked
            listener?.onFocusClickListener(item.userId)
        }
    }
}

/** A new user offered to follow: name and age, picked at first. */
class NewRecommendUserProvider : ItemViewBinder<NewRecommendUser, UserRowHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = UserRowHolder.create(parent)

    override fun onBindViewHolder(holder: UserRowHolder, item: NewRecommendUser) {
        holder.name.text = item.userName
        holder.attr.text = item.getAgeAndConstellation()
        // The box is checked on every bind and disabled, so a new user cannot be unpicked in this
        // row, and no listener is set.
        holder.follow.isChecked = true
        holder.follow.isEnabled = false
    }
}
