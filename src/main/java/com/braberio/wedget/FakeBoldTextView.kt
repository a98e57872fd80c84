/*
 * A text view whose paint carries the fake-bold flag from construction on.
 */
package com.braberio.wedget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view drawn in fake bold (the paint thickens the regular face), for numbers and titles. */
class FakeBoldTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        // The flag is set on the view's own paint, so later text changes keep it without further
        // calls.
        paint.isFakeBoldText = true
    }
}
