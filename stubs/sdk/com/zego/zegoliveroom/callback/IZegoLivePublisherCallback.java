// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    default void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
    }

    default void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
    }

    default void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
    }

    default void onPublishQualityUpdate(String streamID, ZegoStreamQuality quality) {
    }

    default AuxData onAuxCallback(int dataLen) {
        return null;
    }

    default void onCaptureVideoSizeChangedTo(int width, int height) {
    }

    default void onMixStreamConfigUpdate(int errorCode, String streamID, HashMap<String, Object> info) {
    }

    default void onCaptureVideoFirstFrame() {
    }

    default void onCaptureAudioFirstFrame() {
    }
}
