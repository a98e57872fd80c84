/*
 * Sends one Umeng event per call, with the action as the event id and the user id as its label.
 */
package com.android.lesdo.util;

import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

/** The statistics of an action on another user (e.g. "attention" for a follow): the action and the user's id. */
public final class ActionTracker {
    private ActionTracker() {
    }

    public static void track(String type, String userId) {
        MobclickAgent.onEvent(Application.getInstance(), type, userId);
    }
}
