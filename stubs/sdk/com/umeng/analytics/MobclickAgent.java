// Stand-in for Umeng analytics (com.umeng.umsdk:common is served, but its dex-built classes fail the
// JVM's bytecode verifier, so no screen that reports to it could open on this host): keeps the
// events, the pages shown and the signed-in profile in memory; nothing leaves the machine.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** One reported event: its id, attributes (may be empty) and value (0 without one). */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, Map<String, String> attributes, int value) {
            this.id = id;
            this.attributes = attributes == null ? Collections.emptyMap() : new LinkedHashMap<>(attributes);
            this.value = value;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> pages = Collections.synchronizedList(new ArrayList<>());
    private static String profile;

    public static List<Event> events() {
        return events;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null, 0));
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, Collections.singletonMap("label", label), 0));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, attributes, 0));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        events.add(new Event(eventId, attributes, value));
    }

    public static void onPageStart(String page) {
        pages.add(page);
    }

    /**
     * This only drops the page name, while Umeng records how long the page was shown.
     */
    public static void onPageEnd(String page) {
        pages.remove(page);
    }

    /**
     * This is empty, so no session time is kept, unlike Umeng, which tracks sessions through
     * onResume and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
        profile = userId;
    }

    public static void onProfileSignOff() {
        profile = null;
    }

    public static String profile() {
        return profile;
    }
}
