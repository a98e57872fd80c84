/*
 * Wraps a caller-supplied view in a full-width, focusable popup that slides with the AnimBottom
 * style and closes when a touch is released above pop_layout. init runs from the constructor and
 * overrides the size it was given. setOnClickListener then routes both live buttons to one
 * handler.
 */
package com.android.braberio.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.android.braberio.R

class StartLivePopupWindow : PopupWindow {
    private val TAG = "StartLivePopupWindow"
    private val context: Context
    private var isCardItem: Boolean = false

    constructor(
        context: Context,
        contentView: View,
        width: Int,
        height: Int,
    ) : super(contentView, width, height) {
        this.context = context
        this.init(contentView)
    }

    private fun init(contentView: View) {
        this.setContentView(contentView)
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT
        this.isFocusable = true
        this.animationStyle = R.style.AnimBottom
        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // pop_layout's top is compared with the touch y in the content view's coordinates,
                // so a release in the area above the panel dismisses the popup.
                val height = contentView.findViewById<LinearLayout>(R.id.pop_layout).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        this@StartLivePopupWindow.dismiss()
                    }
                }
                // Every touch is consumed, including moves and touches inside the panel.
                return true
            }
        })
    }

    public fun setOnClickListener(onClickListener: View.OnClickListener) {
       contentView.findViewById<ImageView>(R.id.iv_video_live).setOnClickListener(onClickListener)
       contentView.findViewById<ImageView>(R.id.iv_radio_live).setOnClickListener(onClickListener)
    }

    override fun update() {
        super.update()
    }
}
