/*
 * Reply with public fields for one user's mount entry: icon, entry and kinetic image hashes, two
 * describe texts, the live and fan nicknames and an isPossess flag, all mutable and unchecked.
 */
package com.android.braberio.live.model;

// 查看用户是否装备有坐骑
public class LiveCarInfo {


    public String carEnterDescribe;
    public String carEnterDescribeTwo;
    public String carEnterImgMD5;
    public String carIconMD5;
    public String carKineticImgMD5;
    public String fansUserNickName;
    public String funcId;
    public int isPossess;
    public String liveUserNickName;
    public String reason;
    public int result;
    public String userId;

    @Override
    public String toString() {
        // Covers all twelve fields, header first, quoting each String, so a null String appears as
        // 'null' inside its quotes.
        return "LiveCarInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userId='" + userId + '\'' +
                ", isPossess=" + isPossess +
                ", carIconMD5='" + carIconMD5 + '\'' +
                ", carEnterImgMD5='" + carEnterImgMD5 + '\'' +
                ", carEnterDescribe='" + carEnterDescribe + '\'' +
                ", carKineticImgMD5='" + carKineticImgMD5 + '\'' +
                ", carEnterDescribeTwo='" + carEnterDescribeTwo + '\'' +
                ", liveUserNickName='" + liveUserNickName + '\'' +
                ", fansUserNickName='" + fansUserNickName + '\'' +
                '}';
    }
}
