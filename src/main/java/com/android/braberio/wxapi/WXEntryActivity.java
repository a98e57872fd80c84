/*
 * Activity that inherits all behavior from WXCallbackActivity, adding nothing.
 */
package com.android.braberio.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
