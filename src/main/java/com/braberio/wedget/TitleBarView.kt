/*
 * Builds a title bar in code from three children of a FrameLayout. They are a back icon at the
 * start, a centred title and a right text action that stays hidden until setRightText.
 */
package com.braberio.wedget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The screens' title bar: a back button, a centred title and an optional text action on the right.
 */
class TitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val back = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_media_previous)
        contentDescription = "back"
    }
    private val title = TextView(context).apply { textSize = 18f }
    private val right = TextView(context).apply { visibility = GONE }

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        addView(back, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        // The title is centred on the whole bar, not between the side views, so a long title can
        // run under them.
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        minimumHeight = size
    }

    /**
     * Until this is called, tapping the back icon does nothing.
     */
    fun setOnBackListener(listener: () -> Unit) {
        back.setOnClickListener { listener() }
    }

    fun setBackIcon(res: Int) {
        back.setImageResource(res)
    }

    fun setBarTitle(text: CharSequence?) {
        title.text = text
    }

    fun setRightText(text: CharSequence?, listener: () -> Unit) {
        right.text = text
        // Once shown, the right action stays visible; later calls only change its text and
        // listener.
        right.visibility = VISIBLE
        right.setOnClickListener { listener() }
    }
}
