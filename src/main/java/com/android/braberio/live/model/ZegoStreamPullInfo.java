/*
 * Holds what is needed to pull another side's stream: address, user, stream id, extra info, the
 * connected room, the other side's mic flag and whether both sides are anchors. It converts
 * between this type, RoomLianMaiAgreeToAnswerMessage and the Zego SDK's ZegoStreamInfo. All fields
 * are public and are filled by static factory methods.
 */
package com.android.braberio.live.model;

import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class ZegoStreamPullInfo{
    //流地址
    public String pullAddress;
    //用户名称
    public String  userName;
    //用户ID
    public String  userID;
    //流ID
    public String streamID;
    //额外信息
    public String  extraInfo;
    public String connLiveRoomId;
    //对方是否开麦
    public int adverseIsAudio;
    //是否是主播连主播
    public boolean isAnchor2Anchor;

    /**
     * Copies only the user name, user id, stream id and extra info through the message's getters.
     * The pull address and room data are not carried into the SDK object.
     */
    public static ZegoStreamInfo createZegoStreamInfo(RoomLianMaiAgreeToAnswerMessage pullMsg) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userName = pullMsg.getUserName();
        info.userID = pullMsg.getUserID();
        info.streamID = pullMsg.getStreamID();
        info.extraInfo = pullMsg.getExtraInfo();
        return info;
    }

    /**
     * Builds the same four-field ZegoStreamInfo from a pull info and wraps it in a one-element
     * array.
     */
    public static ZegoStreamInfo[] createZegoStreamInfoArray(ZegoStreamPullInfo pullMsg) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userName = pullMsg.userName;
        info.userID = pullMsg.userID;
        info.streamID = pullMsg.streamID;
        info.extraInfo = pullMsg.extraInfo;
        return new  ZegoStreamInfo[]{info};
    }

    /**
     * Reads the message's fields directly rather than through getters, and always sets
     * isAnchor2Anchor to true whatever the message holds.
     */
    public static ZegoStreamPullInfo createZegoStreamPullInfo(RoomLianMaiAgreeToAnswerMessage pullMsg) {
        ZegoStreamPullInfo info = new ZegoStreamPullInfo();
        info.pullAddress = pullMsg.pullAddress;
        info.userName = pullMsg.userName;
        info.userID = pullMsg.userID;
        info.streamID = pullMsg.streamID;
        info.extraInfo = pullMsg.extraInfo;
        info.connLiveRoomId = pullMsg.connLiveRoomId;
        info.adverseIsAudio = pullMsg.adverseIsAudio;
        info.isAnchor2Anchor = true;
        return info;
    }

    /**
     * extraInfo stays null and adverseIsAudio stays 0, since neither is a parameter.
     */
    public static ZegoStreamPullInfo createZegoStreamPullInfo(String pullAddress, String userName,String userID,String streamID,
                                                              String connLiveRoomId, boolean isAnchor2Anchor) {
        ZegoStreamPullInfo info = new ZegoStreamPullInfo();
        info.pullAddress = pullAddress;
        info.userName = userName;
        info.userID = userID;
        info.streamID=streamID;
        info.connLiveRoomId = connLiveRoomId;
        info.isAnchor2Anchor = isAnchor2Anchor;
        return info;
    }
}
