/*
 * A single no-argument callback, so the listener learns only that the connection ended.
 */
package com.android.lesdo.live;

/**
 * Told when a mic-link or PK connection has been cancelled.
 */
public interface CancleConnectListener {
    void cancleConnect();
}
