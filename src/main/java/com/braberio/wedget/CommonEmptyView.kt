/*
 * Empty-state placeholder that inflates its layout into itself and shows an optional message,
 * taken from the emptyText XML attribute or set later in code.
 */
package com.braberio.wedget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.android.braberio.R
import kotlinx.android.synthetic.main.layout_common_empty.view.*

class CommonEmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_common_empty, this)
        // Runs after inflation so the text view exists; the attribute array is recycled once it
        // has been read.
        context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView).apply {
            setEmptyText(getString(R.styleable.CommonEmptyView_emptyText))
            recycle()
        }
    }

    fun setEmptyText(empty: String?) {
        tv_common_empty?.apply {
            // Null or empty text hides the label instead of leaving a blank line.
            visibility = if (empty.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        tv_common_empty?.text = empty
    }
}
