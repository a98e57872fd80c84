/*
 * Reads the capabilities of the active network and maps its transport to a name, checking Wi-Fi
 * first, then cellular, then ethernet.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The connection the device is on, as the live requests send it ({@code netType}): "WIFI", "MOBILE",
 * or "NONE" without a connection.
 */
public final class NetUtil {
    private NetUtil() {
    }

    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, or no capabilities for the active network, both give "NONE".
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "NONE";
        // A network that has both Wi-Fi and cellular transports reports "WIFI", because Wi-Fi is
        // checked first.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        // Ethernet gives "ETHERNET"; any other transport gives "NONE".
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ETHERNET" : "NONE";
    }

    /** The names the room screens call {@link #getNetType} under. */
    public static String getNetString(Context context) {
        return getNetType(context);
    }

    public static String getNetworkType(Context context) {
        return getNetType(context);
    }

    public static boolean isWifi(Context context) {
        // Compares against the exact name returned above.
        return "WIFI".equals(getNetType(context));
    }
}
