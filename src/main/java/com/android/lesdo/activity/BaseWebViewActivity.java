package com.android.lesdo.activity;

/** {@link com.android.braberio.activity.BaseWebViewActivity} under the name this package's web screens extend. */
public abstract class BaseWebViewActivity extends com.android.braberio.activity.BaseWebViewActivity {
    /** The extra that picks SimpleWebActivity's fixed page by type (without it the url extra is shown). */
    public static final String TYPE = "type";
    public static final int TYPE_REDEVELOPE = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_NO_URL = 3;
    public static final int TYPE_LIVE_URL = 4;
    public static final int TYPE_WULINCHANGE = 5;
}
