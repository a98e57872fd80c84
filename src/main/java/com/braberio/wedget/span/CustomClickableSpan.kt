/*
 * A ClickableSpan that forwards clicks to an optional listener and carries its text, tag and
 * range.
 */
package com.braberio.wedget.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable piece of a SpanText; it keeps the text's own colour and no underline.
 */
class CustomClickableSpan(
    val text: CharSequence,
    val tag: Any?,
    val range: Range,
    private val listener: OnTextClickListener?
) : ClickableSpan() {

    interface OnTextClickListener {
        fun onClicked()
    }

    override fun onClick(widget: View) {
        listener?.onClicked()
    }

    /**
     * super isn't called, so the link colour is never applied; only the underline is switched off.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
