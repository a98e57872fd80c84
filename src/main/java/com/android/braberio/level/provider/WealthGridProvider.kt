/*
 * Binds a UserLevelInfo.DataBean to a list item whose GridLayout gets one PopWealthSubView per
 * privilege entry. onBindViewHolder calls onBindView, which first clears and resets the grid in
 * initGrid and then adds new children in updataGrid. Because the grid is cleared first, rebinding
 * a recycled holder does not pile up old children. Item widths and margins are computed from the
 * screen's pixel size and fixed dp paddings.
 */
package com.android.braberio.level.provider

import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout

import com.android.braberio.R
import com.android.braberio.level.model.UserLevelInfo
import com.android.braberio.level.views.PopWealthSubView
import com.android.lesdo.util.CommonUtils

import me.drakeet.multitype.ItemViewBinder

class WealthGridProvider : ItemViewBinder<UserLevelInfo.DataBean, WealthGridProvider.ViewHoder>() {

    override fun onBindViewHolder(holder: ViewHoder, t: UserLevelInfo.DataBean) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHoder {
        val view = inflater.inflate(R.layout.item_wealth_grid, null)
        return ViewHoder(view)
    }


    class ViewHoder(constructor: View) : RecyclerView.ViewHolder(constructor) {
        var view: View
        /**
         * The grid is set to 3 columns by 7 rows, and the two paddings are dp values that
         * updataGrid converts to pixels.
         */
        val GRID_COLUMN_COUNT = 3
        val GRID_ROW_COUNT = 7
        val DEFAULT_HORIZONTAL_PADDING = 30
        val DEFAULT_VERTICAL_PADDING = 30

        init {
            view = constructor
        }


        /**
         * Removing every child first is what stops a rebind from adding a second set of items.
         */
        fun initGrid() {
            view.findViewById<GridLayout>(R.id.gl_wealth).removeAllViews()
            view.findViewById<GridLayout>(R.id.gl_wealth).columnCount = GRID_COLUMN_COUNT
            view.findViewById<GridLayout>(R.id.gl_wealth).rowCount = GRID_ROW_COUNT
        }


        fun onBindView(t: UserLevelInfo.DataBean) {
            initGrid()
            updataGrid(t)
        }

        fun updataGrid(t: UserLevelInfo.DataBean) {

            val horizontalPadding = CommonUtils.dpToPx(view.context, DEFAULT_HORIZONTAL_PADDING.toFloat())
            val verticalPadding = CommonUtils.dpToPx(view.context, DEFAULT_VERTICAL_PADDING.toFloat()) / 2
            val mWidth = view.context.resources.displayMetrics.widthPixels
            val mHeight = view.context.resources.displayMetrics.heightPixels
            // Four horizontal paddings surround three columns. For example, a 1080 px screen with
            // 90 px padding gives (1080 - 360) / 3 = 240 px per item.
            val itemWidth = (mWidth - (GRID_COLUMN_COUNT + 1) * horizontalPadding) / GRID_COLUMN_COUNT

            if (t.levelPrivilegeData != null && !t.levelPrivilegeData.isEmpty()) {
                var dateSource: List<UserLevelInfo.DataBean.LevelPrivilegeDataBean> = t.levelPrivilegeData
                // rowCount holds the number of items in the last row, and itemCount holds the
                // number of rows, which is the size divided by 3 rounded up. For example, 7
                // entries give a remainder of 1 and 3 rows.
                val rowCount = dateSource.size % GRID_COLUMN_COUNT //末行控件数
                val itemCount: Int//行数
                if (rowCount == 0)
                    itemCount = dateSource.size / GRID_COLUMN_COUNT
                else
                    itemCount = dateSource.size / GRID_COLUMN_COUNT + 1

                // With a height of 1920, itemWidth 240, verticalPadding 45 and 3 rows, this gives
                // (1920 - 855 + 45) / 3 = 370. The value is used only for the first row's top
                // margin.
                val itemHeight = (mHeight - (itemWidth + verticalPadding) * itemCount + verticalPadding) / (3)

                (0..dateSource.size - 1).forEach { i ->
                    val popMenuView: PopWealthSubView = PopWealthSubView(view.context)
                    popMenuView.setPopMenuItem(dateSource.get(i))
                    val gridLayoutParams = GridLayout.LayoutParams()
                   gridLayoutParams.setGravity(Gravity.LEFT)
                    gridLayoutParams.width = itemWidth
                    gridLayoutParams.leftMargin = horizontalPadding
                    // The right margin is a quarter of the left padding. For example, 90 px gives
                    // 22 px after integer division.
                    gridLayoutParams.rightMargin = horizontalPadding / 4
                    // Indices 0 to 2 form the first row and get itemHeight / 6 as top margin,
                    // which is 61 px for the 370 example. Later rows use verticalPadding instead.
                    if (i / GRID_COLUMN_COUNT == 0) {
                        gridLayoutParams.topMargin = itemHeight / 6
                    } else
                        gridLayoutParams.topMargin = verticalPadding
                    view.findViewById<GridLayout>(R.id.gl_wealth).addView(popMenuView, gridLayoutParams)
                }

            }

        }
    }
}
