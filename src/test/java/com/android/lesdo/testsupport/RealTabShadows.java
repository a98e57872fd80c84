/*
 * Holds four empty Robolectric shadows for the tab framework types. Each only declares @Implements
 * for its class and adds no @Implementation methods, so every call on those types runs the Android
 * framework's real code. The shadow classes extend each other the way the framework classes do.
 */
package com.android.lesdo.testsupport;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec are fakes: getTabHost()
 * hands out a new TabHost outside the layout and addTab only records the spec, so no tab's content is
 * ever started or shown. These empty shadows take their place so the framework's own code runs (with
 * {@link ShadowLocalActivityManager} starting the tabs' activities).
 */
@SuppressWarnings("deprecation")
public final class RealTabShadows {
    /**
     * Private so the class is never instantiated; it only groups the nested shadows.
     */
    private RealTabShadows() {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * Extends RealActivityGroup because TabActivity is an ActivityGroup, so the shadow hierarchy
     * matches the framework's.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
