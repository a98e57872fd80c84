/*
 * Inflates a send-button layout into itself and fills its text and icon once, at construction,
 * from the SocialSendView XML attributes; nothing in the view changes them afterwards.
 */
package com.braberio.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.braberio.R

class SocialSendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_send_social, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.SocialSendView)
        // index 1: button text, index 0: button icon
        val text = array.getString(1)
        // A missing icon attribute gives resource id 0, which is passed to setImageResource
        // unchanged.
        val resId = array.getResourceId(0, 0)
        setSendText(text)
        setSendIcon(resId)
        // The typed array is recycled only after both values are read, because it can't be used
        // once recycled.
        array.recycle()
    }

    private fun setSendText(text: String?) {
        findViewById<TextView?>(R.id.tv_send)?.text = text
    }

    private fun setSendIcon(iconRes: Int) {
        findViewById<ImageView>(R.id.iv_send_ic).setImageResource(iconRes)
    }
}
