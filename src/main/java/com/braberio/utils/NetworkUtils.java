/*
 * Exposes the current connection type, as NetUtil reports it for the application context, through
 * one shared instance.
 */
package com.braberio.utils;

import com.android.lesdo.util.NetUtil;
import com.xabber.android.data.Application;

/** The network state a web page asks for (the connection type as NetUtil names it). */
public final class NetworkUtils {
    public static final NetworkUtils INSTANCE = new NetworkUtils();

    private NetworkUtils() {
    }

    public String getNetworkState() {
        return NetUtil.getNetType(Application.getInstance());
    }
}
