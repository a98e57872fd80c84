/*
 * Tracks the resumed activity through the lifecycle callbacks and holds it weakly, so a finished
 * activity is not kept in memory. getActivity gives null between a pause and the next resume, or
 * once the activity is collected.
 */
package com.braberio.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front; the Application registers it for the activity callbacks.
 */
public class WatchState implements Application.ActivityLifecycleCallbacks {
    private static final WatchState instance = new WatchState();
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static WatchState getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on every resume, so the most recently resumed activity wins.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compares instances, so a pause from any other activity leaves the tracked one in place.
        if (current.get() == activity) current = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
