package com.android.lesdo.activity;

/** {@link com.android.braberio.activity.BaseWebViewActivity} under the name this package's web screens extend. */
public abstract class BaseWebViewActivity extends com.android.braberio.activity.BaseWebViewActivity {
}
