// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    default void onKickOut(int reason, String roomID) {
    }

    default void onKickOut(int reason, String roomID, String customReason) {
        onKickOut(reason, roomID);
    }

    default void onDisconnect(int errorCode, String roomID) {
    }

    default void onReconnect(int errorCode, String roomID) {
    }

    default void onTempBroken(int errorCode, String roomID) {
    }

    default void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
    }

    default void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
    }

    default void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
    }

    default void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {
    }
}
