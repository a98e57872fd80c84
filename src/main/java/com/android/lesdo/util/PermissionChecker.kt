/*
 * Decides what happens about location when a screen starts: if fine location is granted, the
 * shared location fix starts at once; otherwise an in-process broadcast goes out so that a
 * listening screen can ask for the permission. It also tells whether any location provider is
 * switched on, and isEnabled is the same check under another name.
 */
package com.android.lesdo.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.braberio.util.LocationUtil

/**
 * Location at start: with the permission the fix starts at once; without it the main tabs are asked
 * (ACTION_PERMISSION_LOCATION) to show the permission tip and request it.
 */
object PermissionChecker {
    fun check(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationUtil.getInstance().startLocation("PermissionChecker")
        } else {
            // A local broadcast reaches only receivers registered in this process with
            // LocalBroadcastManager under the same action string; with none registered, nothing
            // happens.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_PERMISSION_LOCATION"))
        }
    }

    /** Whether a location provider (GPS or network) is switched on. */
    fun checkGps(context: Context): Boolean {
        // A missing location service counts as no provider switched on.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun isEnabled(context: Context): Boolean = checkGps(context)
}
