/*
 * Plain public fields, filled from the reply of live/getInterestLive.do inside
 * InterestListInfo.data.
 */
package com.android.lesdo.live.net;

/**
 * A recommended anchor of live/getInterestLive: who, and her avatar.
 */
public class InterestLiverInfo {
    public String userId;
    public String userName;
    public String userPicIdMD5;
}
