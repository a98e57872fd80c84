/*
 * Plain public fields with no logic, one instance per room row of the list reply.
 */
package com.android.lesdo.live.net;

/**
 * A live room with red envelopes to snatch, a row of RedEnvelopeListActivity: its anchor, its topic and how many
 * envelopes wait in it.
 */
public class BoundsDataInLiveInfo {
    public String liveUserId;
    public String userName;
    public String userPicIdMD5;
    public String topic;
    public int bonusNum;
}
