/*
 * Extension helpers that configure lists, pull-to-refresh layouts and view visibility, and that
 * limit repeated taps. There are two separate tap limits. noFastClick turns clicking off for one
 * second and turns it back on only if the view is still attached to a window.
 * setOnSingleClickListener subscribes to the RxView click stream, passes only the first click in
 * each 500 ms window, and hands errors to IgnoreErrorAction.
 */
package com.braberio.base.extensions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.view.PTFHeaderView2
import com.android.lesdo.view.VpPTFLayout
import com.jakewharton.rxbinding.view.RxView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.util.concurrent.TimeUnit

fun RecyclerView.setUpRecyclerView(layoutManager: RecyclerView.LayoutManager?) {
    this.layoutManager = layoutManager
    setHasFixedSize(true)
    itemAnimator = DefaultItemAnimator()
}

/**
 * Installs a PTFHeaderView2 as both the header view and a UI handler, with 15 dp top and 10 dp
 * bottom padding. Horizontal drags do not start a refresh.
 */
fun VpPTFLayout.setUpPtrLayout(handler: PtrHandler) {
    setPtrHandler(handler)
    disableWhenHorizontalMove(true)
    val header = PTFHeaderView2(context)
    header.layoutParams = PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    header.setPadding(0, dp2px(15), 0, dp2px(10))
    // The loading state shows for at least 1000 ms, and the header closes over 800 ms.
    setLoadingMinTime(1000)
    setDurationToCloseHeader(800)
    setHeaderView(header)
    addPtrUIHandler(header)
}

fun <T : View> Fragment.findView(@IdRes id: Int): T? {
    return view?.findViewById<T>(id)
}

fun View.noFastClick() {
    isClickable = false
    // If the view is detached before the second is up, it stays unclickable.
    postDelayed({ enableClickIfAttached(this) }, 1000L)
}

private fun enableClickIfAttached(view: View) {
    if (view.isAttachedToWindow) {
        view.isClickable = true
    }
}

fun View.playPressAnimation() {
    val animatorSet = AnimatorSet()
    animatorSet.duration = 100
    // Both axes shrink to 90% and come back within the same 100 ms, so the press looks like one
    // pulse.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0.9f, 1f),
        ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0.9f, 1f)
    )
    animatorSet.start()
}

inline fun View.setOnSingleClickListener(crossinline onClick: (View) -> Unit) {
    // throttleFirst lets a click through and drops the rest for 500 ms. For example, clicks at 0,
    // 200 and 600 ms fire at 0 and 600.
    RxView.clicks(this)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe({
            onClick(this)
        }, IgnoreErrorAction, EmptyAction)
}

fun View.setVisibleOrGone(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
