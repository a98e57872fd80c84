/*
 * Reply wrapper filled by field name: a result code, a reason text, and the list of rooms as
 * BoundsDataInLiveInfo rows.
 */
package com.android.lesdo.live.net;

import java.util.List;

/**
 * Reply of live/getAllBonusList (RedEnvelopeListActivity): the rooms that have red envelopes to snatch.
 */
public class AllBoundsListInfo {
    public int result;
    public String reason;
    public List<BoundsDataInLiveInfo> data;

    public int getResult() {
        return result;
    }

    public List<BoundsDataInLiveInfo> getData() {
        return data;
    }
}
