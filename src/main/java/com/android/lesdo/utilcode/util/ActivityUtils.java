/*
 * Two activity helpers: one closes the soft keyboard, and one tells whether the activity behind a
 * view is finishing or destroyed.
 */
package com.android.lesdo.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Activity helpers. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Closes the soft keyboard of the activity's focused view, if it is open. */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the keyboard can still
        // be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the activity that holds the view is finishing or gone (or the view has none). */
    public static boolean isActivityDestroyed(View view) {
        Context context = view == null ? null : view.getContext();
        // A view's context may be a wrapper, such as a themed context, around the activity, so
        // wrappers are unwrapped until an Activity or a plain context is reached; a view without
        // an activity counts as destroyed.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
