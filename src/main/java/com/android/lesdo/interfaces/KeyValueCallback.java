/*
 * Both calls pass the pair itself, so a listener can remove exactly what it added.
 */
package com.android.lesdo.interfaces;

/** Told of a key and its value being added or taken away (a topic's id and name, for instance). */
public interface KeyValueCallback {
    void onPairAdded(String key, String value);

    void onPairRemoved(String key, String value);
}
