/*
 * Static settings filled by a static initializer that calls applyServer once, so every address is
 * set before first use; any later call to applyServer overwrites them all together.
 */
package com.android.lesdo.interfaces;

import com.xabber.android.data.Application;

import java.io.InputStream;
import java.util.Properties;

/**
 * The server addresses and app keys. The base address comes from the system property
 * {@code braberio.server}, else from the asset {@code server.properties} ({@code server=...}):
 * the backend stand-in on this machine.
 */
public class ServerConfig {
    public static String appVersion = "6.9.0";
    public static String appKey;
    public static String wxAppId;
    public static String[] userIds = new String[0];
    public static String API_BASE_URL;
    public static String apiUrl;
    public static String imgUrl;
    public static String logUrl;
    public static String picCdnUrl;
    public static String LOAD_IMAGE_URL;

    static {
        applyServer(0);
    }

    /**
     * Points every address at the configured server. The codes of the server switch (development,
     * grey, online ...) all name that one server here.
     */
    public static void applyServer(int code) {
        Properties p = new Properties();
        // The asset is read through the application instance, even during class loading; any
        // failure, a missing asset included, leaves the properties empty and carries on.
        try (InputStream in = Application.getInstance().getAssets().open("server.properties")) {
            p.load(in);
        } catch (Throwable e) {
            // no asset: the property or the default below
        }
        // The system property wins over the asset's server entry, which in turn wins over the
        // built-in local default.
        String base = System.getProperty("braberio.server", p.getProperty("server", "http://127.0.0.1:18765"));
        appKey = p.getProperty("appKey", "");
        wxAppId = p.getProperty("wxAppId", "");
        // Only API_BASE_URL gets a trailing slash; picCdnUrl and LOAD_IMAGE_URL add a path, and
        // the rest are the bare base.
        API_BASE_URL = base + "/";
        apiUrl = base;
        imgUrl = base;
        logUrl = base;
        picCdnUrl = base + "/pic";
        LOAD_IMAGE_URL = picCdnUrl;
    }
}
