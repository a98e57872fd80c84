// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

public interface IZegoLivePlayerCallback {
    default void onPlayStateUpdate(int stateCode, String streamID) {
    }

    default void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
    }

    default void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
    }

    default void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
    }

    default void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
    }

    default void onVideoSizeChangedTo(String streamID, int width, int height) {
    }
}
