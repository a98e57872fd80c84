/*
 * Public reply fields for a pairing request; liveUserRefuseTime is a long, while isWaitConnect and
 * result are ints.
 */
package com.android.braberio.live.model;

public class LiveConnectLiveInfo {


    public String connectLiveRoomId;   //直播间配对id
    public String funcId;
    public int isWaitConnect;       //是否等待发起配对用户同意
    public long liveUserRefuseTime;  //被邀请加入配对的用户倒截时间
    public String pkId;           //请求pk或同意pk之后生成的pk唯一标识
    public String reason;
    public int result;
}
