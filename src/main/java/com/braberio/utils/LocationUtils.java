/*
 * Singleton helpers for location access: they check whether fine or coarse location permission is
 * granted and whether location is enabled, and they open the matching system settings screen.
 * openLocationSettings relies on isLocationEnabled to choose between the app's own details page
 * and the location source settings.
 */
package com.braberio.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.lesdo.util.PermissionChecker;
import com.android.lesdo.util.PermissionHelper;


public final class LocationUtils {
    @NotNull
    public static final LocationUtils INSTANCE = new LocationUtils();

    public final boolean hasLocationPermission(@Nullable Activity activity) {
        // Either permission is enough; a null activity counts as not granted.
        return activity == null ? false : PermissionHelper.createRxPermissions(activity).isGranted("android.permission.ACCESS_FINE_LOCATION") || PermissionHelper.createRxPermissions(activity).isGranted("android.permission.ACCESS_COARSE_LOCATION");
    }

    public final boolean isLocationEnabled(@Nullable Context context) {
        return context == null ? false : PermissionChecker.INSTANCE.isEnabled(context);
    }

    public final void openLocationSettings(@Nullable Context context) {
        Intent intent;
        // When location is already on, the app details page for this package is opened; otherwise
        // the user is sent to turn location on. A null context starts nothing.
        if (INSTANCE.isLocationEnabled(context)) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context == null ? null : context.getPackageName(), null);
            intent.setData(uri);
            if (context != null) {
                context.startActivity(intent);
            }
        } else {
            intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            if (context != null) {
                context.startActivity(intent);
            }
        }

    }

    private LocationUtils() {
    }
}
