package com.braberio.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.android.braberio.R
import com.android.lesdo.net2x.response.UserTag

/** The profile header's attributes (age, sexuality, constellation, state, distance, online time) as tags in rows that wrap. */
class ProfileAttributeFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /** The ids of the tags shown selected. */
    var pitchedTexts: ArrayList<Int> = ArrayList()

    private val gap = resources.getDimensionPixelSize(R.dimen.profile_attribute_gap)

    fun setFlowLayout(tags: List<UserTag>, onItemClick: ((UserTag) -> Unit)?) {
        removeAllViews()
        for (tag in tags) {
            val tv = TextView(context)
            tv.text = tag.desc ?: tag.tagName
            tv.setBackgroundResource(R.drawable.bg_profile_attribute)
            tv.setPadding(gap, gap / 2, gap, gap / 2)
            tv.isSelected = pitchedTexts.contains(tag.tagId)
            if (onItemClick != null) tv.setOnClickListener { onItemClick(tag) }
            addView(tv)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec).let { if (it == 0) Int.MAX_VALUE else it }
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        setMeasuredDimension(resolveSize(maxWidth.coerceAtMost(MeasureSpec.getSize(widthMeasureSpec)), widthMeasureSpec),
            resolveSize(y + rowHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (x > 0 && x + child.measuredWidth > r - l) {
                x = 0
                y += rowHeight + gap
                rowHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth + gap
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
