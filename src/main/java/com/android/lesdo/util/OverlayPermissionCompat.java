/*
 * Answers whether the app may draw overlay windows, choosing the check by platform level: the
 * Settings call from API 23, a reflective AppOpsManager query from API 18 to 22, and an
 * unconditional true below API 18.
 */
package com.android.lesdo.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限兼容类，封装兼容操作系统版本的API.
 */
public class OverlayPermissionCompat {
    private static final String TAG = "ezy-settings-compat";
    private static final int ANDROID_M_API = 23;
    private static final int ANDROID_N_API = 24;

    public OverlayPermissionCompat() {

    }

    public static boolean canDrawOverlays(Context context) {
        // SDK >= M
        if(Build.VERSION.SDK_INT >= ANDROID_M_API) {
            return Settings.canDrawOverlays(context);
            // SDK >= JELLY_BEAN_MR2
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // The operation code passed is the value 24 held in ANDROID_N_API, and only
            // MODE_ALLOWED counts as granted.
            return checkOpCompat(context, ANDROID_N_API);
        }
        // SDK < JELLY_BEAN_MR2
        return true;
    }

    /**
     * 通过AppOpsManager反射检查指定操作是否被允许.
     * @param context, context.
     * @param op, operation.
     * @return 操作被允许时返回true，否则或出错时返回false.
     */
    private static boolean checkOpCompat(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> managerCls = AppOpsManager.class;
            // The method is found by reflection, so a missing method, a failed invoke or a null
            // result that cannot be unboxed is logged and the check returns false.
            Method checkOpMethod = managerCls.getDeclaredMethod("checkOp", int.class, int.class, String.class);

            Object result = checkOpMethod.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());

            int model = (int) result;
            return model == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }
}
