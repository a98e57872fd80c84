/*
 * Draws a line between two round thumbs on a scale from min to max. Every change, whether from
 * setRange, setValue or a touch, goes through update. update clamps both values, snaps them to the
 * step, puts them in order and notifies the listener, saying whether the user caused the change.
 */
package com.android.braberio.meet.vi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The two-thumb age bar of the meet filter: a range [min]..[max] in steps, a left and a right
 * value; dragging moves the nearer thumb and tells [OnRangeChangedListener].
 */
class AgeRangeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnRangeChangedListener {
        fun onRangeChanged(view: AgeRangeBar, leftValue: Float, rightValue: Float, isFromUser: Boolean)
    }

    var min = 0f
        private set
    var max = 100f
        private set
    private var step = 1f
    var leftValue = 0f
        private set
    var rightValue = 100f
        private set
    private var listener: OnRangeChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF6A4CFF.toInt(); strokeWidth = 6f }

    fun setRange(min: Float, max: Float, step: Float) {
        this.min = min
        this.max = max
        this.step = step
        // Changing the range resets both thumbs to its ends.
        setValue(min, max)
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    fun setValue(left: Float, right: Float) {
        update(left, right, false)
    }

    private fun update(left: Float, right: Float, fromUser: Boolean) {
        val l = snap(left.coerceIn(min, max))
        val r = snap(right.coerceIn(min, max))
        // Values passed in the wrong order are swapped, so (40, 20) shows as 20 to 40.
        leftValue = minOf(l, r)
        rightValue = maxOf(l, r)
        invalidate()
        listener?.onRangeChanged(this, leftValue, rightValue, fromUser)
    }

    /**
     * With min 18 and step 1, the value 23.6 becomes 18 + round(5.6) * 1 = 24. A step of 0 or less
     * leaves the value as it is.
     */
    private fun snap(v: Float) = if (step > 0) min + Math.round((v - min) / step) * step else v

    private fun xOf(v: Float) = paddingLeft + (width - paddingLeft - paddingRight) * (v - min) / (max - min)

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint)
        canvas.drawCircle(xOf(leftValue), y, 12f, paint)
        canvas.drawCircle(xOf(rightValue), y, 12f, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val w = (width - paddingLeft - paddingRight).toFloat()
        if (w <= 0 || max <= min) return false
        val v = min + (event.x - paddingLeft) / w * (max - min)
        // The nearer thumb follows the finger, and a tie moves the left thumb. For example, with
        // min 18, max 50 and a 300-pixel track without padding, a touch at x 150 gives 34. With
        // thumbs at 20 and 40, the right thumb then moves to 34.
        if (Math.abs(v - leftValue) <= Math.abs(v - rightValue)) update(v, rightValue, true) else update(leftValue, v, true)
        return true
    }
}
