// Stand-in for Umeng's Facebook re-pack (see com.umeng.socialize.UMShareAPI): the application context.
package com.umeng.facebook;

import android.content.Context;

import com.xabber.android.data.Application;

public class FacebookSdk {
    public static Context getApplicationContext() {
        return Application.getInstance();
    }
}
