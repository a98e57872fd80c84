/*
 * Image view that hides itself whenever its size changes, then asks its AnimationHost to run
 * start2, which shows it and plays one animation cycle. In a cycle the view rotates from 0 to 180
 * degrees over 3000 ms, fades in over the first 200 ms and fades out over the last 400 ms. While
 * rotating it posts progress as rotation divided by 180 to an optional listener. When the rotation
 * ends, the host's scheduleRestart is called unless markEnd has set endIt. Attaching to or
 * detaching from a window resets the host.
 */
package com.braberio.home.vi

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

class SignalImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mWidth = 0f
    private var mHeight = 0f
    private var progressListener: ((Float) -> Unit)? = null
    private var endIt = false

    private var aniDuration = 3000L
    private var inAlphaDuration = 200L
    private var outAlphaDuration = 400L

    private val mHandle: AnimationHost = AnimationHost.create()

    private val rotation: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(this, "rotation", 0f, 180f).apply {
            duration = aniDuration
            addUpdateListener {
                val value = it.animatedValue as Float
                // Posted rather than called directly, so the listener runs later on the view's
                // queue; at 90 degrees it receives 0.5.
                post { progressListener?.invoke(value / 180f) }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Checked only when a cycle ends, so markEnd lets the current cycle finish and
                    // only stops the next restart.
                    if (!endIt) {
                        mHandle.scheduleRestart(0)
                    }
                }
            })
        }
    }

    private val alpha10: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = outAlphaDuration
        }
    }
    private val alpha01: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = inAlphaDuration
        }
    }

    private val aniSett1: AnimatorSet by lazy {
        AnimatorSet().apply {
            play(alpha01).with(rotation)
        }
    }

    // Fade out so that it ends together with the rotation
    private val aniSett2: AnimatorSet by lazy {
        // 3000 - 400 = 2600 ms, so the fade out runs from 2600 ms to 3000 ms; the value is read
        // once, on first use.
        val delay = aniDuration - outAlphaDuration
        AnimatorSet().apply { play(alpha10).after(delay) }
    }

    private val aniSett3: AnimatorSet by lazy {
        AnimatorSet().apply {
            play(aniSett1).with(aniSett2)
            // An interpolator set on an AnimatorSet is applied to its child animations, so both
            // the rotation and the fades advance at a constant rate.
            interpolator = LinearInterpolator()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mHandle.reset()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandle.reset()
    }

    // The drawable is drawn turned a quarter turn back around the view's centre
    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f, mWidth / 2, mHeight / 2)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Hidden until start2 runs, so the view does not appear before its first animation cycle.
        visibility = View.GONE
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        mHandle.postAction { start2() }
    }

    fun pause2() {
        aniSett3.pause()
    }

    fun resume2() {
        aniSett3.resume()
    }

    fun setProgressListener(progressLis: (Float) -> Unit) {
        this.progressListener = progressLis
    }

    fun start2() {
        visibility = View.VISIBLE
        // Cleared on each start, so a markEnd from an earlier run does not stop the new cycles.
        endIt = false
        aniSett3.start()
    }

    fun markEnd() {
        endIt = true
    }
}
