/*
 * All the makers end in makeWithView, which wraps the view in a Toast on the application context.
 * makeText always centres the toast, make is the same as makeWithLayout, and the caller shows the
 * returned Toast.
 */
package com.android.lesdo.utilcode.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast that shows a screen's own view (a follow mark, the mic-link notice ...): {@code longTime}
 * keeps it up longer, {@code position} 1 shows it in the middle of the screen, else at the bottom.
 */
public final class ToastPopup {
    private ToastPopup() {
    }

    public static Toast makeText(Context context, View view, boolean longTime) {
        return makeWithView(context, view, longTime, 1);
    }

    public static Toast makeWithView(Context context, View view, boolean longTime, int position) {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Any other position leaves the Toast's default gravity in place.
        if (position == 1) toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /** Inflates {@code layoutId} and puts {@code text} in its text view {@code textId}. */
    public static Toast makeWithLayout(Context context, int layoutId, boolean longTime, int position, int textId, CharSequence text) {
        // With no parent, the root's layout parameters from the XML are ignored; textId must name
        // a TextView in that layout, or the cast or setText throws.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) view.findViewById(textId)).setText(text);
        return makeWithView(context, view, longTime, position);
    }

    public static Toast make(Context context, int layoutId, boolean longTime, int position, int textId, CharSequence text) {
        return makeWithLayout(context, layoutId, longTime, position, textId, text);
    }
}
