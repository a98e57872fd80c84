// Stand-in for Umeng Share's WeChat callback screen (see UMShareAPI), which the app's WXEntryActivity extends.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * This class is empty in this stub; Umeng Share's version receives the WeChat app's reply and
 * passes it on.
 */
public class WXCallbackActivity extends Activity {
}
