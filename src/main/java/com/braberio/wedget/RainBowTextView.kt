/*
 * Paints its text with a horizontal five-colour gradient spread over the view's width.
 */
package com.braberio.wedget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn in a rainbow gradient, for the topics the server lists as rainbow topics. */
class RainBowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient spans 0 to the current width, so it is rebuilt on each size change; null
        // positions space the colours evenly.
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f,
            intArrayOf(Color.RED, Color.rgb(255, 165, 0), Color.rgb(0, 160, 0), Color.BLUE, Color.rgb(128, 0, 128)),
            null, Shader.TileMode.CLAMP)
    }
}
