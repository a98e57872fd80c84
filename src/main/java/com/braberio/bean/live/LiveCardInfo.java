/*
 * Carries a live room card's public fields; the viewer count is private and is exposed only as
 * formatted text.
 */
package com.braberio.bean.live;

import com.braberio.utils.UserUtils;

import java.util.List;

public class LiveCardInfo {

    public int liveConnectionStatus; // 主播连线状态
    public int status;   // 直播间状态
    public String userName;
    public String title; // 直播标题
    public String liveRoomId; // 直播间id
    public String chartRoomId;  // 聊天室id
    public String zegoLiveChannel;  // zego 直播channel
    public List<String> zegoPullUrl;  // 直播拉流地址
    public String coverPicMD5;
    public String userPicMD5;
    public int userId;
    /**
     * Kept private so callers can read it only through getLookNumber.
     */
    private int lookNumber;
    public int liveConnectStatus;
    public String lastLiveTimeDesc;

    public String roleTypeDesc; // 所属角色分类

    /**
     * Passes the raw int count to UserUtils.Companion.formatCount and returns that String result.
     */
    public String getLookNumber() {
        return UserUtils.Companion.formatCount(lookNumber);
    }
}
