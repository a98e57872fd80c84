// Stand-in for Umeng Share's Weibo callback screen (see UMShareAPI), which the app's WBShareActivity extends.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * This class is empty in this stub; Umeng Share's version receives the Weibo app's reply to a
 * share.
 */
public class WBShareCallBackActivity extends Activity {
}
