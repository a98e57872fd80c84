/*
 * A character style that sets the fake-bold flag on the paint, plus a helper that applies it to a
 * whole text.
 */
package com.braberio.wedget.span

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle

/**
 * Draws text with a fake bold stroke, which also works for fonts without a bold face.
 */
class FakeBoldSpan : CharacterStyle() {

    override fun updateDrawState(tp: TextPaint) {
        tp.isFakeBoldText = true
    }

    companion object {
        @JvmStatic
        fun fakeBold(text: CharSequence?): SpannableString {
            // A null text becomes an empty SpannableString, so callers always get a non-null
            // result.
            val s = SpannableString(text ?: "")
            s.setSpan(FakeBoldSpan(), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return s
        }
    }
}
