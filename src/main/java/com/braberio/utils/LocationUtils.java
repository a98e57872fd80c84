package com.braberio.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.lesdo.util.PermissionChecker;
import com.android.lesdo.util.PermissionHelper;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0010\u0010\u0005\u001a\u00020\u00042\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002J\u0010\u0010\b\u001a\u00020\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006J\u0010\u0010\n\u001a\u00020\t2\b\u0010\u0003\u001a\u0004\u0018\u00010\u0002\u00a8\u0006\r", d2 = {"Lcom/braberio/utils/y;",
        "", "Landroid/content/Context;", "context", "", "b", "Landroid/app/Activity;", "activity", "a", "Lkotlin/w1;", "c", "<init>", "()V", "app_release"}, k = 1, mv = {1, 5, 1})
public final class LocationUtils {
    @NotNull
    public static final LocationUtils INSTANCE = new LocationUtils();

    public final boolean a(@Nullable Activity activity) {
        return activity == null ? false : PermissionHelper.createRxPermissions(activity).g("android.permission.ACCESS_FINE_LOCATION") || PermissionHelper.createRxPermissions(activity).g("android.permission.ACCESS_COARSE_LOCATION");
    }

    public final boolean b(@Nullable Context context) {
        return context == null ? false : PermissionChecker.INSTANCE.isEnabled(context);
    }

    public final void c(@Nullable Context context) {
        Intent intent;
        if (INSTANCE.b(context)) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context == null ? null : context.getPackageName(), (String) null);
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
