/*
 * Base class for one-tap login configurators, holding the activity, its application context and
 * the auth helper for subclasses to configure. Callers get an instance from the factory, call
 * applyConfig to install UI settings, and may call release, which does nothing here.
 */
package com.braberio.login.config;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Description:自动登录Configurator构造器
 */
public abstract class AuthConfigurator {
    public Activity activity;
    public Context appContext;
    public PhoneNumberAuthHelper authHelper;


    public AuthConfigurator(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // The application context is taken once here, so the activity passed in must not be null.
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * Always returns the carrier implementation, whatever the activity or helper.
     */
    public static AuthConfigurator create2(Activity activity, PhoneNumberAuthHelper authHelper) {
        return new CarrierAuthConfigurator(activity, authHelper);
    }

    public abstract void applyConfig();

    public void release() {

    }

}
