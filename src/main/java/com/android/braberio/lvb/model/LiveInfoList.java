/*
 * Describes one live room as received: host details, stream addresses, room and status codes,
 * audience list and bonus data. Most fields are public. Three helpers derive answers from them:
 * getPlayUrl picks a stream address, hasFollow reads the follow flag and isLive checks the topic.
 */
package com.android.braberio.lvb.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class LiveInfoList {

    public String userId;
    public String topic;
    public long startTime;
    public int liveType;               //0:普通 1:视频, 2: 代表魔术  3：魔术通道
    public int tvType;       //0:普通 1：电视   2:魔术
    public int isHot;               //0:普通 1：热门
    public String rmtpPullUrl;
    public String pushUrl;
    public String liveICONUrl; //标签图标
    public String userName;
    public String userPicId;
    public String distance;
    public int result;
    public String userPicIdMD5;
    public String coverPicMD5;
    public String profession;
    public String city;
    public String sign;
    public String chatRoomId;
    public int liveUserType;            //用户类型
    public int liveConnectionStatus;    //电话连线状态 0.没连线；1.连线中；
    public int liveConnectStatus;
    public String livecid;
    public int position;        //直播间所在位置  4 是魔术
    public String reason;
    public String roleTypeDesc;
    public String funcId;
    public HashMap<Integer, String> liveIDList;
    public List<String> zegoPullUrl;
    public List<LiveRoomUser> audiences;
    public int sortVal;
    private int isShowBonus;
    public int sortCoinNum;
    private String bonusId;
    /**
     * isFocus is a String here, while other entries in this package keep it as an int; hasFollow
     * reads it.
     */
    public String isFocus;
    public String liveTag;
    public int liveNum;

    public String getBonusId() {
        return bonusId;
    }

    public int getIsShowBonus() {
        return isShowBonus;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public void setIsShowBonus(int isShowBonus) {
        this.isShowBonus = isShowBonus;
    }

    public String getLiveTag() {
        return liveTag;
    }

    /**
     * Returns the first zegoPullUrl entry, or null when the list is null or empty; any other URLs
     * in the list are ignored.
     */
    public String getPlayUrl() {
        if (zegoPullUrl != null && zegoPullUrl.size() > 0) { //拉流地址取第一个
            return zegoPullUrl.get(0);
        }
        return null;
    }

    /**
     * Puts the literal first so a null isFocus gives false instead of throwing; only the exact
     * text "1" counts, so " 1" or "01" give false.
     */
    public boolean hasFollow() {
        return "1".equals(isFocus);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a room with no topic reads as not
     * live whatever liveType or startTime hold.
     */
    public boolean isLive() {
        return !TextUtils.isEmpty(topic);
    }


}
