package com.android.lesdo.activity;

/**
 * The same base screen as {@link com.android.braberio.activity.BaseActivity}, under the name that
 * the com.android.lesdo.activity screens find in their own package.
 */
public abstract class BaseActivity extends com.android.braberio.activity.BaseActivity {
}
