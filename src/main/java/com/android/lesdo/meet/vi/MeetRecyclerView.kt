/*
 * Adds two optional hooks to RecyclerView. Each is set once and called from the matching override
 * after the base class has done its own work.
 */
package com.android.lesdo.meet.vi

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The meet screen's card list: reports the finger lifting ([setOnUpCall]) and a scroll back
 * down to an earlier card ([setOnDownScroll]).
 */
class MeetRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RecyclerView(context, attrs) {

    private var onUpCall: (() -> Unit)? = null
    private var onDownScroll: (() -> Unit)? = null

    fun setOnUpCall(call: () -> Unit) {
        onUpCall = call
    }

    fun setOnDownScroll(call: () -> Unit) {
        onDownScroll = call
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The base class handles the touch first, so scrolling and flinging work as usual; the
        // hook only listens.
        val handled = super.onTouchEvent(e)
        // Every finger lift fires the hook, whether or not the list moved.
        if (e.actionMasked == MotionEvent.ACTION_UP) onUpCall?.invoke()
        return handled
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // A negative dy means the content moved toward earlier items. The hook fires on each such
        // scroll step, not once per gesture.
        if (dy < 0) onDownScroll?.invoke()
    }
}
