package com.android.lesdo;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * description：分享SDK用到的Activity
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
