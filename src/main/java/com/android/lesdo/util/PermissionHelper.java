/*
 * Gathers permission helpers: an array naming the camera and audio permissions, and an
 * RxPermissions instance bound to the given activity.
 */
package com.android.lesdo.util;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * 权限请求帮助类，方便收拢权限逻辑.
 */
public class PermissionHelper {

    @NonNull
    public static String[] getCameraAndAudioPermissions() {
        // A new array is built on every call, so changes made by one caller never reach another.
        String[] permissionGroup = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        return permissionGroup;
    }

    public static com.tbruyelle.rxpermissions.RxPermissions createRxPermissions(Activity activity){
        return new com.tbruyelle.rxpermissions.RxPermissions(activity);
    }
}
