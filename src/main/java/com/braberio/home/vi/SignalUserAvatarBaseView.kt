/*
 * Abstract FrameLayout base for avatar views that share two animations: a one-shot scale-in view
 * animation (vAni) and a lazily built bounce AnimatorSet on scaleView. Subclasses inflate their
 * own layout and implement show, hide, image, tag and restart around these. The bounce animators
 * bind to scaleView once, when aniSet is first read. So scaleView must be assigned before that,
 * and later reassignment does not retarget them.
 */
package com.braberio.home.vi

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

abstract class SignalUserAvatarBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    protected lateinit var scaleView: View
    protected var runnable: Runnable? = null

    abstract fun showView()
    abstract fun hideAll()
    abstract fun loadImage(url: String?)
    abstract fun setTagText(tag: String?)
    abstract fun restartAnimation()
    open fun reset() {}

    companion object {
        const val scaleDuration = 280L
        const val aniSetDuration = 500L
    }

    /**
     * Grows from nothing to full size over 280 ms. It pivots at the horizontal center and 80% down
     * the view, so it appears to rise from near the bottom. Decelerate factor 2 slows the end more
     * sharply than the default.
     */
    protected val vAni = ScaleAnimation(
        0.0f, 1.0f,
        0.0f, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.8f,
    ).apply {
        duration = scaleDuration
        interpolator = DecelerateInterpolator(2f)
    }

    // Created on first use, so scaleView must be set before aniSet is touched
    private val scale1X: ObjectAnimator by lazy {
        // Keyframes run 1 → 1.2 → 0.8 → 1.1 → 0.9 → 1, a damped bounce that settles back at normal
        // size.
        ObjectAnimator.ofFloat(scaleView, "scaleX", 1f, 1.2f, 0.8f, 1.1f, 0.9f, 1f)
    }
    private val scale1Y: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(scaleView, "scaleY", 1f, 1.2f, 0.8f, 1.1f, 0.9f, 1f)
    }

    /**
     * X and Y run together, and the set's 500 ms duration overrides each child's, so the whole
     * bounce lasts 500 ms.
     */
    protected val aniSet: AnimatorSet by lazy {
        AnimatorSet().apply {
            play(scale1X).with(scale1Y)
            duration = aniSetDuration
            interpolator = DecelerateInterpolator()
        }
    }
}
