/*
 * Shows a full-screen overlay, inflated from a subclass layout, inside a FrameLayout: the
 * activity's decor view or a given root. show inflates getLayoutRes, adds the view at MATCH_PARENT
 * size, calls onViewInflated and plays the enter animation, then records the view in mContentView.
 * hide removes that recorded view; when an exit animation is set, removal waits until it ends. A
 * non-null mContentView means the overlay is showing, which is what dismissIfShowing checks.
 * Tapping the overlay hides it while isDismissable returns true.
 */
package com.braberio.base.floats

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import lifecycle.Destroyable

abstract class BaseFloatView : Destroyable {
    /**
     * Null whenever no overlay is attached. It is set only at the end of show and cleared only
     * once the view is removed.
     */
    private var mContentView: View? = null
    private var mParentRoot: FrameLayout? = null

    /**
     * @param activity The activity float layout will be inserted to.
     */
    constructor(activity: Activity) {
        // Use the decor view of the activity as the parent
        mParentRoot = activity.window.decorView as FrameLayout
    }

    /**
     * @param frameLayout The root view float layout will be inserted to.
     */
    constructor(frameLayout: FrameLayout) {
        mParentRoot = frameLayout
    }

    override fun onDestroy() {
    }

    abstract fun getLayoutRes(): Int
    abstract fun onViewInflated(root: View)

    fun dismissIfShowing(): Boolean {
        return if (mContentView != null) {
            hide()
            true
        } else {
            false
        }
    }

    fun hide() {
        DebugLog.logMile("onHide ----  1")
        // Captured locally so the end-of-animation callback removes this exact view.
        val contentView = mContentView
        if (contentView != null) {
            val exitId = getExitAnimRes()
            DebugLog.logMile("onHide ----  exitId = $exitId")
            // mContentView stays set until the exit animation ends, so dismissIfShowing still
            // returns true during it.
            if (exitId > 0) {
                val animation = AnimationUtils.loadAnimation(contentView.context, exitId)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        mParentRoot?.removeView(contentView)
                        mContentView = null
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                contentView.startAnimation(animation)
            } else {
                mParentRoot?.removeView(contentView)
                mContentView = null
            }
        }
    }

    fun show() {
        val parentRoot = mParentRoot
        if (parentRoot != null) {
            val inflater = LayoutInflater.from(parentRoot.context)
            // Inflated with no parent, so the layout root's own params are dropped in favour of
            // the MATCH_PARENT params added below.
            val show = inflater.inflate(getLayoutRes(), null)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            parentRoot.addView(show, lp)
            // Callback
            onViewInflated(show)
            // Start enter animation
            val enterId = getEnterAnimRes()
            if (enterId > 0) {
                val animation = AnimationUtils.loadAnimation(parentRoot.context, enterId)
                show.startAnimation(animation)
            }
            // Because the whole overlay is clickable, it also takes taps that would otherwise
            // reach views beneath it.
            show.setOnClickListener {
                if (isDismissable()) {
                    hide()
                }
            }
            mContentView = show
        }
    }

    protected fun isDismissable(): Boolean {
        return true
    }

    protected fun getEnterAnimRes(): Int {
        return R.anim.enter_bottom_to_top
    }

    protected fun getExitAnimRes(): Int {
        return R.anim.exit_top_to_bottom
    }
}
