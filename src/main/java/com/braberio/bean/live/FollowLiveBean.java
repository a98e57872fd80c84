/*
 * A single public, mutable list, which may be null.
 */
package com.braberio.bean.live;

import java.util.List;

/**
 * The anchors the user follows, for the follow page of the live tab.
 */
public class FollowLiveBean {
    public List<LiveFollowUserBean> liveFollowList;
}
