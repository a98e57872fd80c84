/*
 * Handles a LocalActivityManager's embedded activities. startActivity builds and creates one child
 * per tab id, keeps it in started and makes that id current; the dispatch methods then pass the
 * host's lifecycle on to the children. resumed records which children were resumed, so resume and
 * pause are never sent twice. hostResumed decides whether a tab shown now resumes at once or waits
 * for dispatchResume. dispatchStop and dispatchDestroy act on every started child, and destroy
 * forgets them all.
 */
package com.android.lesdo.testsupport;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric has no ActivityThread to launch embedded activities, so a TabActivity's tabs
 * (LocalActivityManager.startActivity) stay empty. This shadow starts each tab's activity through an
 * ActivityController as the child of the host (its window is not added to the window manager: TabHost
 * adds the decor view to its tab content) and follows the host's resume, pause, stop and destroy.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject private LocalActivityManager realObject;

    /**
     * Keyed by tab id and kept in insertion order, so stop and destroy reach the children in the
     * order their tabs were first started.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    private final Map<String, Boolean> resumed = new LinkedHashMap<>();
    private String currentId;
    private boolean hostResumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        // A known id reuses its child, so switching back to a tab does not create it again; the
        // intent is read only the first time an id is seen.
        ActivityController<? extends Activity> controller = started.get(id);
        if (controller == null) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            controller = Robolectric.buildActivity(type, intent);
            // Copies the manager's mParent, the hosting activity, into the child's mParent so the
            // child treats the host as its parent.
            Activity host = ReflectionHelpers.getField(realObject, "mParent");
            ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", host);
            // The child is only created, started and post-created here; resuming waits until the
            // host is resumed.
            controller.create().start().postCreate(null);
            started.put(id, controller);
            resumed.put(id, false);
        }
        // Switching tabs pauses the previously current child; starting the same id again pauses
        // nothing.
        if (currentId != null && !currentId.equals(id)) {
            pause(currentId);
        }
        currentId = id;
        if (hostResumed) {
            resume(id);
        }
        return controller.get().getWindow();
    }

    private void resume(String id) {
        // Only ever called with ids already in started and resumed, since the Boolean read here is
        // unboxed.
        if (!resumed.get(id)) {
            started.get(id).resume();
            resumed.put(id, true);
        }
    }

    private void pause(String id) {
        if (resumed.get(id)) {
            started.get(id).pause();
            resumed.put(id, false);
        }
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = started.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : getActivity(currentId);
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected void dispatchResume() {
        hostResumed = true;
        if (currentId != null) {
            resume(currentId);
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        hostResumed = false;
        if (currentId != null) {
            pause(currentId);
        }
    }

    @Implementation
    protected void dispatchStop() {
        // Stops every started child, not just the current one, whether or not it was resumed.
        for (ActivityController<? extends Activity> controller : started.values()) {
            controller.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : started.values()) {
            controller.destroy();
        }
        // With both maps and the current id emptied, a later startActivity builds fresh children.
        started.clear();
        resumed.clear();
        currentId = null;
    }
}
