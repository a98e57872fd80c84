/*
 * Reply of live/getPkUserList.do, which callers read through getData().
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

/**
 * A page of anchors now live that can be invited to a PK.
 */
public class GetUserLiveListInfo extends ReusltInfo {
    private List<InviteAnchorInfo> data;

    /**
     * May be null rather than empty if the reply had no data field, since nothing here sets a
     * default.
     */
    public List<InviteAnchorInfo> getData() {
        return data;
    }
}
