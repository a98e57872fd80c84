package app.config;

import android.content.Context;

/**
 * Parsing AGC cloud configuration file
 *
 */
public abstract class AGConnectConfig {


    /**
     * Obtaining the application configuration instance
     *
     * @return The instance of configuration
     */
    public static AGConnectConfig getDefaultInstance() {
        // Every static getter delegates to a_2, which creates or holds the instances; this class
        // only declares the operations.
        return com.huawei.agconnect.config.a.a_2.a();
    }

    /**
     * Obtaining the application configuration instance
     *
     * @return The instance of configuration
     */
    private static AGConnectConfig getInstance(String name) {
        // The named lookup is private, so callers can reach only the default or context-based
        // instance.
        return com.huawei.agconnect.config.a.a_2.b(name);
    }

    /**
     * Obtaining the application configuration instance
     *
     * @param context Application context
     * @return The instance of configuration
     */
    public static AGConnectConfig getInstance(Context context) {
        // initialize() in AGConnectInstance calls this same method before it builds its own
        // instance.
        return com.huawei.agconnect.config.a.a_2.c(context);
    }

    /**
     * Obtaining the application configuration instance
     *
     * @param context Application context
     * @return The instance of configuration
     */
    private static AGConnectConfig getInstance(Context context, String name) {
        return com.huawei.agconnect.config.a.a_2.d(context, name);
    }

    public abstract void removeConfig(String key);
    public abstract void overrideConfig(String key);
    /**
     * Add other configuration information
     *
     * @param value Coded content Json string
     */
    public abstract void addConfigSource(String value);

    /**
     * Add custom token provider
     *
     * @param tokenProvider TokenProvider instance
     */
    public abstract void addTokenProvider(TokenProvider tokenProvider);

    /**
     * Add a custom token refresher.
     *
     * @param tokenRefresher TokenRefresher instance
     */
    public abstract void addTokenRefresher(TokenRefresher tokenRefresher);

    /**
     * Declared alongside removeConfig and overrideConfig, which take only a key; this one also
     * takes the value.
     */
    public abstract void putConfig(String key, String value);
}
