/*
 * Builds the rows of a MultiType-driven grid: two heading binders that share one inflate helper
 * and fix their text when the holder is made, and a user-cell binder. The cell binder works out
 * each cell's column from its adapter position minus the first user's position stored by
 * setAdapterP. The owner must call setAdapterP again whenever the number of rows before the users
 * changes, or the gaps shift columns. Taps go to the OnItemClickListener given at construction.
 */
package com.android.lesdo.live.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.braberio.social.model.FindSocialForNearUserInfo
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderManager
import com.android.lesdo.view.DataItem

import me.drakeet.multitype.ItemViewBinder

/* The nearby recycler grid's rows (NearFragment): the two headings and the users' cells. */

/** A heading row of the nearby grid. */
class NearTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/**
 * The near_item_title layout's root must be a TextView because of the cast. The text is set once
 * here, which is why the heading binders bind nothing.
 */
private fun title(inflater: LayoutInflater, parent: ViewGroup, text: Int): NearTitleHolder =
        NearTitleHolder(inflater.inflate(R.layout.near_item_title, parent, false).also { (it as TextView).setText(text) })

/** The heading of the posts near the user. */
class NearSocialItemBinder : ItemViewBinder<FindSocialForNearUserInfo.SocialItemDataBeans, NearTitleHolder>() {
    // Heading text is fixed at creation, so the item's data is never read.
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = title(inflater, parent, R.string.near_title_socials)
    override fun onBindViewHolder(holder: NearTitleHolder, item: FindSocialForNearUserInfo.SocialItemDataBeans) {}
}

/** The heading of the users near the user. */
class NearSocialItemProvider : ItemViewBinder<FindSocialForNearUserInfo.SocialItemDataBean, NearTitleHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = title(inflater, parent, R.string.near_title_users)
    override fun onBindViewHolder(holder: NearTitleHolder, item: FindSocialForNearUserInfo.SocialItemDataBean) {}
}

/**
 * A user's cell, three a row: the picture, the identity mark, the distance; a tap reports the cell's adapter
 * position. The first user's position (setAdapterP) gives each cell its column, and the column its gaps.
 */
class NearItemViewBinder(private val listener: OnItemClickListener) : ItemViewBinder<DataItem, NearItemViewBinder.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Adapter position of the first user cell; with the default 0, columns count from the very
     * first row.
     */
    private var adapterP = 0

    fun setAdapterP(position: Int) {
        adapterP = position
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.data_grid_icon)
        val sexual: ImageView = itemView.findViewById(R.id.data_grid_sexual)
        val distance: TextView = itemView.findViewById(R.id.data_grid_distance)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            ViewHolder(inflater.inflate(R.layout.data_grid_item, parent, false))

    /**
     * Each bind recomputes padding and reloads the picture, because recycled holders keep the
     * previous item's state.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: DataItem) {
        val gap = CommonUtils.dp2px(holder.itemView.context, 2f)
        // Example: the first user at position 4 and this cell at 9 give (9 - 4) % 3 = 2, the right
        // column.
        val column = (holder.adapterPosition - adapterP) % 3
        // Outer edges get no horizontal gap and inner edges get 2 dp. Column 0 has no left
        // padding, column 2 has no right padding, and the middle column has both.
        holder.itemView.setPadding(if (column == 0) 0 else gap, gap, if (column == 2) 0 else gap, gap)
        // A distance of "0", null or empty shows a fixed label instead of a number.
        holder.distance.text = if ("0" == item.mSocialInfo.distance || TextUtils.isEmpty(item.mSocialInfo.distance)) "很近" else item.mSocialInfo.distance
        // Maps the string code to its drawable; any other value, including null, shows the
        // unselected mark.
        holder.sexual.setImageResource(when (item.mBaseInfo.sexual) {
            "1" -> R.drawable.sex_t
            "2" -> R.drawable.sex_p
            "3" -> R.drawable.sex_h
            "4" -> R.drawable.sex_bi
            "5" -> R.drawable.sex_ser
            else -> R.drawable.sex_unselect
        })
        val pid = item.mBaseInfo.userPid
        // A null pid or one containing "0_0_0" uses the bundled default icon and skips the image
        // loader.
        if (pid == null || pid.contains("0_0_0")) holder.icon.setImageResource(R.drawable.default_user_icon)
        else ImageLoaderManager.getInstance(holder.itemView.context).imageLoader.displayImage(CommonUtils.getImageUrl(pid), holder.icon, ImageLoaderManager.getAvatarOptions())
        // adapterPosition is read when the tap happens, so a row that moved since binding reports
        // where it is now.
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.adapterPosition) }
    }
}
