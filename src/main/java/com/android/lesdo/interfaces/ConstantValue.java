/*
 * WX_APP_ID copies ServerConfig.wxAppId when this class loads and does not follow later
 * reassignments.
 */
package com.android.lesdo.interfaces;

/**
 * The app's fixed keys: the WeChat app id the pay API is created with (the same id
 * {@link ServerConfig#wxAppId} registers).
 */
public class ConstantValue {
    public static final String WX_APP_ID = ServerConfig.wxAppId;
}
