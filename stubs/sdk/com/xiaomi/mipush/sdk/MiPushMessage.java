package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of Xiaomi Push (not served; it talks to Xiaomi's push servers): a pushed message, with the
 * extra fields the app reads ("ext" holds the app's JSON payload).
 */
public class MiPushMessage implements Serializable {
    /**
     * Nothing ever fills this map in this stub, so getExtra is always empty; Xiaomi's message
     * carries the pushed extras.
     */
    private final HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
