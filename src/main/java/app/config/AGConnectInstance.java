package app.config;

import android.content.Context;
import android.util.Log;

import android.annotation.SuppressLint;

/**
 * Obtain the instance of AGC cloud service
 *
 */
public abstract class AGConnectInstance {
    @SuppressLint("StaticFieldLeak")
    private static AGConnectInstance sInstance;

    /**
     * Get agcp instance
     *
     */
    public static AGConnectInstance getInstance() {
        // Returns null if initialize() has not been called yet.
        return sInstance;
    }

    /**
     * Initialize AGC.
     *
     * @param context Location context
     */
    public static synchronized void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        // Sets up the configuration for this context before the core instance is built.
        com.huawei.agconnect.config.a.a_2.c(context);
        // The application context is kept in preference, so the stored instance does not hold onto
        // an activity context.
        Context sContext = context.getApplicationContext();
        if (sContext == null) {
            sContext = context;
        }
        // Later calls do not replace the first instance, even if they pass a different context.
        if (sInstance == null) {
            sInstance = new com.huawei.agconnect.core.a.a_2(sContext);
        }
    }

    /**
     * Get service
     *
     * @param interfaceClass Instance type
     * @return Get particular implemented instance
     */
    public abstract <T> T getService(Class<? super T> interfaceClass);

    /**
     * Get location context
     *
     * @return the context
     */
    public abstract Context getContext();

}
