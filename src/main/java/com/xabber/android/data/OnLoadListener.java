/*
 * Application.addManager calls onLoad on its background pool, once per registration.
 */
package com.xabber.android.data;

/** A manager whose data is loaded in the background after it registers with the Application. */
public interface OnLoadListener {
    void onLoad();
}
