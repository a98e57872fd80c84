/*
 * Inflates a layout that holds a number, a label and an unread marker. Callers set the number and
 * label through setData, and show or hide the marker through updateUnread.
 */
package com.braberio.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.braberio.wedget.FakeBoldTextView

class UserDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_data, this, true)
    }

    fun setData(number: String?, type: String?) {
        // A null number shows as "0" and a null label as empty text.
        findViewById<FakeBoldTextView>(R.id.tv_data_number)?.text = number ?: "0"
        findViewById<FakeBoldTextView>(R.id.tv_data_type)?.text = type ?: ""
    }

    fun updateUnread(number: Int?) {
        DebugLog.logLong("UserDataView", "updateUnRead number = $number")
        val vUnread = findViewById<TextView>(R.id.tv_unread_num)
        if (vUnread != null) {
            // Only the marker's visibility changes, and the count itself is never written to the
            // view. For example, 3 makes the marker VISIBLE, while null, 0 or a negative value
            // sets it to GONE.
            val count = number ?: 0
            if (count > 0) {
                DebugLog.logLong("UserDataView", "updateUnRead VISIBLE ${this@UserDataView.hashCode()}")
                vUnread.visibility = View.VISIBLE
            } else {
                DebugLog.logLong("UserDataView", "updateUnRead GONE ${this@UserDataView.hashCode()}")
                vUnread.visibility = View.GONE
            }
        }
    }
}
