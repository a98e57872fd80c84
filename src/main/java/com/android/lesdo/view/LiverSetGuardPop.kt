/*
 * Full-screen focusable popup whose init fills the guard price field with current and wires cancel
 * and confirm. Confirm parses the trimmed text as an Int. onSet gets it only when it is positive
 * and no guard is active.
 */
package com.android.lesdo.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R
import com.braberio.utils.ToastUtil

/**
 * The going-live screen's guard price ("守护心意", coins): the anchor types a new price and
 * [onSet] gets it. While a viewer guards the anchor ([isProtecting]) the price can't change.
 */
class LiverSetGuardPop(
    activity: Activity,
    current: String,
    private val isProtecting: Boolean,
    private val onSet: (String) -> Unit
) : PopupWindow(View.inflate(activity, R.layout.pop_liver_set_guard, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(0x66000000))
        val input = contentView.findViewById<EditText>(R.id.et_guard_value)
        input.setText(current)
        // While guarded, the field is disabled, the tip shows, and confirm only closes the popup.
        input.isEnabled = !isProtecting
        contentView.findViewById<TextView>(R.id.tv_guard_tip).visibility =
            if (isProtecting) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.tv_guard_cancel).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tv_guard_confirm).setOnClickListener {
            // toIntOrNull gives null for empty, non-numeric or Int-overflowing text; those, zero
            // and negatives show a toast and keep the popup open.
            val value = input.text.toString().trim().toIntOrNull()
            when {
                isProtecting -> dismiss()
                value == null || value <= 0 -> ToastUtil.showShort(R.string.live_guard_value_invalid)
                else -> {
                    // Passes the parsed number back as text, so " 007 " arrives as "7".
                    onSet(value.toString())
                    dismiss()
                }
            }
        }
    }
}
