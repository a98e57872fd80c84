/*
 * Three callbacks of a location request: its start, its coordinates, or an error code.
 */
package com.android.braberio.util;

/** Told when a location fix starts, arrives or fails. */
public interface LocationResultCallback {
    void onStart();

    void onLocation(Double latitude, Double longitude);

    void onError(int errorCode);
}
