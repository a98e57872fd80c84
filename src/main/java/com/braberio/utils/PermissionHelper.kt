/*
 * Requests runtime permissions. While any of them is still missing, it also lays an explanatory
 * TextView over the top of the activity's decor view. The tip carries a fixed id, so a later call
 * or removePermissionTip can find and drop it, and at most one tip shows per activity.
 */
package com.braberio.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.lesdo.R

/**
 * Asks for runtime permissions, showing at the top of the screen why they are needed (title and
 * detail) while the system dialog is up; the result comes to the activity's onRequestPermissionsResult,
 * which removes the tip again.
 */
object PermissionHelper {

    @JvmOverloads
    fun showPermissionTip(activity: Activity, permissions: Array<String>, requestCode: Int,
                          title: String, detail: String, showTip: Boolean = true) {
        // The tip is only shown when at least one permission is not yet granted. When all of them
        // are granted, the request below still runs and the system answers at once.
        val missing = permissions.any {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing && showTip) {
            // Dropping any earlier tip first keeps a repeated request from stacking two tips.
            removePermissionTip(activity)
            val tip = TextView(activity)
            tip.id = R.id.permission_tip
            tip.text = "$title\n$detail"
            tip.setBackgroundColor(ContextCompat.getColor(activity, R.color.permission_tip_bg))
            tip.setTextColor(ContextCompat.getColor(activity, R.color.permission_tip_text))
            // 12dp in pixels, for example 36 at density 3.
            val pad = (12 * activity.resources.displayMetrics.density).toInt()
            tip.setPadding(pad, pad, pad, pad)
            (activity.window.decorView as ViewGroup).addView(tip, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int,
                           title: String, detail: String) {
        showPermissionTip(activity, permissions, requestCode, title, detail, true)
    }

    fun removePermissionTip(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        decor.findViewById<TextView>(R.id.permission_tip)?.let { decor.removeView(it) }
    }
}
