/*
 * Measures the soft keyboard from a zero-width popup that spans the window's height. In resize
 * mode the popup shrinks when the keyboard opens, and each global layout compares its visible
 * bottom with the tallest bottom seen so far. The popup shows itself once the root view is
 * attached, and dismiss removes the layout listener.
 */
package com.braberio.chat

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * An invisible full-height popup over rootView's window that resizes with the soft keyboard and
 * tells the listener its height whenever it opens or closes.
 */
class KeyboardPopupWindow(private val rootView: View, private val listener: KeyboardListener) :
    PopupWindow(View(rootView.context), 0, ViewGroup.LayoutParams.MATCH_PARENT), ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyboardListener {
        fun onKeyboardChanged(keyboardHeight: Int, isShow: Boolean)
    }

    private var maxHeight = 0
    /**
     * Starts at -1 so the first layout always reports, usually as (0, false).
     */
    private var keyboardHeight = -1

    init {
        setBackgroundDrawable(ColorDrawable(0))
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Posted so the root has a window token by then; the isShowing check keeps the popup from
        // being shown twice.
        rootView.post { if (rootView.windowToken != null && !isShowing) showAtLocation(rootView, 0, 0, 0) }
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        maxHeight = maxOf(maxHeight, rect.bottom)
        // For example, a first layout with bottom 2000 sets max 2000 and height 0. With the
        // keyboard open, bottom 1200 gives 800, reported as shown, and back at 2000 it gives 0,
        // reported as hidden. Unchanged heights are not reported.
        val height = maxHeight - rect.bottom
        if (height != keyboardHeight) {
            keyboardHeight = height
            listener.onKeyboardChanged(height, height > 0)
        }
    }

    override fun dismiss() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.dismiss()
    }
}
