/*
 * Short aliases: three names for Context.getString, a trackEvent that forwards to Analytics.track,
 * and a rationale check.
 */
package com.braberio.base.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat

// The certification screens' short forms: a string of the app's resources, an analytics event,
// and whether the camera permission's rationale should be shown.

fun Context.getResString(id: Int): String = getString(id)

fun Context.resString(id: Int): String = getString(id)

fun Context.getStringRes(id: Int): String = getString(id)

fun trackEvent(eventId: String) = Analytics.track(eventId)

/**
 * Returns true when the system advises explaining the permission before asking again. With no
 * argument, it checks the camera permission.
 */
fun Activity.shouldShowRationale(permission: String = Manifest.permission.CAMERA): Boolean =
    ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
