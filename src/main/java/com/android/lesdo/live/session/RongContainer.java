/*
 * Holds what the chat panel shares: the activity, an account string and the proxy, all fixed at
 * construction, plus live info that can be replaced later through setEnterLiveInfo or the public
 * field.
 */
package com.android.lesdo.live.session;

import android.app.Activity;

import com.android.braberio.live.model.EnterLiveInfo;

public class RongContainer {
    public final Activity activity;
    public final String account;
    public final RongModuleProxy proxy;
    public EnterLiveInfo enterLiveInfo;

    public RongContainer(Activity activity, String account, RongModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.proxy = proxy;
    }

    public void setEnterLiveInfo(EnterLiveInfo enterLiveInfo) {
        this.enterLiveInfo = enterLiveInfo;
    }
}
