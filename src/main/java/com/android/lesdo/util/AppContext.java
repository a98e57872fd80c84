package com.android.lesdo.util;

import android.content.Context;

import com.xabber.android.data.Application;

/** The application context for code that has no context of its own (protocols, preferences, statistics). */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return Application.getInstance();
    }
}
