// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 flavour; not served): asks the
// platform whether a permission is granted, and answers a request with the current grant state.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                activity.requestPermissions(permissions, 0);
                // Emits false at once, before the user answers, whereas RxPermissions waits for
                // the dialog's result.
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
