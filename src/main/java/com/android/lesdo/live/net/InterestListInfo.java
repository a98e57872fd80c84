/*
 * Unlike the other replies here it extends nothing and holds its own result, reason and data
 * fields.
 */
package com.android.lesdo.live.net;

import java.util.List;

/**
 * Reply of live/getInterestLive (LiveFindTypeListFragment): a page of recommended anchors.
 */
public class InterestListInfo {
    public int result;
    public String reason;
    public List<InterestLiverInfo> data;
}
