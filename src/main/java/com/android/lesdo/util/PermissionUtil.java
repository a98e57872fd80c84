/*
 * Gives profile screens an RxPermissions object for requesting runtime permissions, and checks the
 * storage write permission; with and getInstance are the same call, and both go through
 * PermissionHelper.
 */
package com.android.lesdo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions.RxPermissions;

/** Runtime permissions of the legacy profile screens: an RxPermissions request, and whether storage may be used. */
public class PermissionUtil {
    public static RxPermissions getInstance(Activity activity) {
        return PermissionHelper.createRxPermissions(activity);
    }

    public static RxPermissions with(Activity activity) {
        return getInstance(activity);
    }

    public static boolean hasStoragePermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is looked at; read access is not checked separately.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
