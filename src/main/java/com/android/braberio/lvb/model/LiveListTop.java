/*
 * Wraps one LiveInfoList and hands back that same reference from onData.
 */
package com.android.braberio.lvb.model;

public class LiveListTop {

    private LiveInfoList mData;

    public LiveListTop(LiveInfoList data) {
        mData = data;
    }

    public LiveInfoList onData() {
        return mData;
    }
}
