/*
 * Wraps a Toast that shows a caller's view in the centre of the screen, built on the application
 * context; MakeText sets it up and show displays it.
 */
package com.android.lesdo.utilcode.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/** A toast that shows a view (the social lists' "followed" note), short or long. */
public final class MiuiToast {
    private final Toast toast;

    private MiuiToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * setView is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static MiuiToast MakeText(Context context, View view, boolean isLong) {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new MiuiToast(toast);
    }

    public void show() {
        toast.show();
    }
}
