// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
// Logging in, publishing and playing record their state and answer through the callbacks on the
// main thread, as the SDK does; a published stream is announced to the other members of its room.
package com.zego.zegoliveroom;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoExternalRenderCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoConstants;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {
    /** roomID -> members logged in to it. */
    private static final Map<String, List<ZegoLiveRoom>> ROOMS = new HashMap<>();
    /** roomID -> streams published in it, by stream id. */
    private static final Map<String, Map<String, ZegoStreamInfo>> STREAMS = new HashMap<>();
    /** join-live request seq -> the member that asked and its callback. */
    private static final Map<Integer, Object[]> JOIN_REQUESTS = new HashMap<>();
    private static int joinSeq;
    private static String sUserID = "";
    private static String sUserName = "";
    private static String waterMarkImagePath;
    private static Rect previewWaterMarkRect;
    private static Rect publishWaterMarkRect;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoExternalRenderCallback externalRenderCallback;
    private String roomID;
    private int role;
    private String publishingStreamID;
    private String publishTitle;
    private Object previewView;
    private boolean previewing;
    private final Map<String, Object> playingStreams = new LinkedHashMap<>();
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
    private final Set<Integer> pausedModules = new LinkedHashSet<>();
    private boolean mic = true, camera = true, frontCam = true, speaker = true, aec, torch, loopback;
    private boolean captureMirror, previewMirror, trafficControl;
    private int beauty, appOrientation, previewViewMode, trafficControlProperty;
    private String streamExtraInfo;

    public static String version() {
        // This stub returns fixed text here, where the Zego SDK returns its version.
        return "stand-in";
    }

    public static String version2() {
        return "stand-in";
    }

    public static void setUser(String userID, String userName) {
        sUserID = userID == null ? "" : userID;
        sUserName = userName == null ? "" : userName;
    }

    public static boolean setWaterMarkImagePath(String path) {
        waterMarkImagePath = path;
        return true;
    }

    public static void setPreviewWaterMarkRect(Rect rect) {
        previewWaterMarkRect = rect;
    }

    public static void setPublishWaterMarkRect(Rect rect) {
        publishWaterMarkRect = rect;
    }

    // ====== Room ======
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        return loginRoom(roomID, "", role, callback);
    }

    public boolean loginRoom(final String roomID, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        if (TextUtils.isEmpty(roomID)) {
            return false;
        }
        if (this.roomID != null) {
            logoutRoom();
        }
        this.roomID = roomID;
        this.role = role;
        synchronized (ROOMS) {
            List<ZegoLiveRoom> members = ROOMS.get(roomID);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(roomID, members);
            }
            members.add(this);
        }
        final ZegoStreamInfo[] streams = streamsOf(roomID);
        post(() -> {
            if (callback != null) callback.onLoginCompletion(0, streams);
        });
        return true;
    }

    public boolean logoutRoom() {
        if (roomID == null) {
            return false;
        }
        stopPublishing();
        playingStreams.clear();
        synchronized (ROOMS) {
            List<ZegoLiveRoom> members = ROOMS.get(roomID);
            if (members != null) {
                members.remove(this);
                if (members.isEmpty()) ROOMS.remove(roomID);
            }
            JOIN_REQUESTS.values().removeIf(r -> r[0] == this);
        }
        roomID = null;
        return true;
    }

    // ====== Publishing ======
    public boolean startPreview() {
        // Starting the preview only sets a flag here: no camera opens, unlike the SDK, which
        // starts capture and shows it in the preview view.
        previewing = true;
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        previewViewMode = mode;
        return true;
    }

    public boolean startPublishing(final String streamID, String title, int flag) {
        if (roomID == null || TextUtils.isEmpty(streamID) || publishingStreamID != null) {
            return false;
        }
        // This stub ignores flag and only stores title; in the SDK the flag picks the publishing
        // mode, such as join-live or mixed.
        publishingStreamID = streamID;
        publishTitle = title;
        final ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = sUserID;
        info.userName = sUserName;
        info.streamID = streamID;
        info.extraInfo = streamExtraInfo;
        synchronized (ROOMS) {
            Map<String, ZegoStreamInfo> streams = STREAMS.get(roomID);
            if (streams == null) {
                streams = new LinkedHashMap<>();
                STREAMS.put(roomID, streams);
            }
            streams.put(streamID, info);
        }
        // the published stream's addresses, as the SDK hands them: its HLS and RTMP play URLs
        final HashMap<String, Object> urls = new HashMap<>();
        urls.put("hlsList", new String[]{"http://127.0.0.1/live/" + streamID + ".m3u8"});
        urls.put("rtmpList", new String[]{"rtmp://127.0.0.1/live/" + streamID});
        post(() -> {
            if (publisherCallback != null) publisherCallback.onPublishStateUpdate(0, streamID, urls);
        });
        announce(ZegoConstants.StreamUpdateType.Added, info);
        return true;
    }

    public boolean stopPublishing() {
        if (publishingStreamID == null) {
            return false;
        }
        ZegoStreamInfo info = null;
        synchronized (ROOMS) {
            Map<String, ZegoStreamInfo> streams = STREAMS.get(roomID);
            if (streams != null) {
                info = streams.remove(publishingStreamID);
                if (streams.isEmpty()) STREAMS.remove(roomID);
            }
        }
        publishingStreamID = null;
        if (info != null) announce(ZegoConstants.StreamUpdateType.Deleted, info);
        return true;
    }

    public boolean updateStreamExtraInfo(String extraInfo) {
        streamExtraInfo = extraInfo;
        if (publishingStreamID == null) {
            return true;
        }
        ZegoStreamInfo info;
        synchronized (ROOMS) {
            Map<String, ZegoStreamInfo> streams = STREAMS.get(roomID);
            info = streams == null ? null : streams.get(publishingStreamID);
            if (info != null) info.extraInfo = extraInfo;
        }
        if (info != null) {
            final ZegoStreamInfo[] list = {info};
            final String room = roomID;
            for (final ZegoLiveRoom member : othersInRoom()) {
                member.post(() -> {
                    if (member.roomCallback != null) member.roomCallback.onStreamExtraInfoUpdated(list, room);
                });
            }
        }
        return true;
    }

    // ====== Playing ======
    public boolean startPlayingStream(String streamID, Object view) {
        return startPlayingStream(streamID, view, null);
    }

    public boolean startPlayingStream(final String streamID, Object view, ZegoStreamExtraPlayInfo extraInfo) {
        if (TextUtils.isEmpty(streamID)) {
            return false;
        }
        // This stub ignores extraInfo and plays no media, and the callback below reports 0 even
        // for a stream nobody publishes; the SDK pulls the stream, from extraInfo's rtmpUrls when
        // they are given, and reports a failure code when it can't.
        playingStreams.put(streamID, view);
        post(() -> {
            if (playerCallback != null && playingStreams.containsKey(streamID)) {
                playerCallback.onPlayStateUpdate(0, streamID);
            }
        });
        return true;
    }

    /** Moves a played stream to another view. */
    public boolean updatePlayView(String streamID, Object view) {
        if (!playingStreams.containsKey(streamID)) {
            return false;
        }
        playingStreams.put(streamID, view);
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playingStreams.remove(streamID) != null;
    }

    public boolean setViewMode(int mode, String streamID) {
        viewModes.put(streamID, mode);
        return true;
    }

    public boolean setPlayVolume(int volume, String streamID) {
        playVolumes.put(streamID, volume);
        return true;
    }

    /** Leaves the room's chat (the secret chat as it ends); the stand-in keeps no chat of a room. */
    public boolean logoutChatRoom() {
        return roomID != null;
    }

    // ====== Join live (mic-link) ======
    /** Asks the anchor of this room, the member who publishes, to let this member join. */
    public boolean requestJoinLive(IZegoResponseCallback callback) {
        final ZegoLiveRoom anchor = anchorOfRoom();
        if (anchor == null) {
            return false;
        }
        final int seq;
        synchronized (ROOMS) {
            seq = ++joinSeq;
            JOIN_REQUESTS.put(seq, new Object[]{this, callback});
        }
        final String fromID = sUserID, fromName = sUserName, room = roomID;
        anchor.post(() -> {
            if (anchor.publisherCallback != null) anchor.publisherCallback.onJoinLiveRequest(seq, fromID, fromName, room);
        });
        return true;
    }

    /** The anchor's answer to a join-live request: 0 accepts, anything else refuses. */
    public boolean respondJoinLiveReq(int seq, final int result) {
        final Object[] request;
        synchronized (ROOMS) {
            request = JOIN_REQUESTS.remove(seq);
        }
        if (request == null) {
            return false;
        }
        final ZegoLiveRoom asker = (ZegoLiveRoom) request[0];
        final IZegoResponseCallback callback = (IZegoResponseCallback) request[1];
        final String fromID = sUserID, fromName = sUserName;
        asker.post(() -> {
            if (callback != null) callback.onResponse(result, fromID, fromName);
        });
        return true;
    }

    /** Tells the member userID of this room that its join-live has ended. */
    public boolean endJoinLive(String userID, final IZegoEndJoinLiveCallback callback) {
        final String room = roomID, fromID = sUserID, fromName = sUserName;
        // This stub ignores userID: every other member of the room gets onRecvEndJoinLiveCommand,
        // whereas the SDK sends the command to that user only.
        for (final ZegoLiveRoom member : othersInRoom()) {
            if (member.playerCallback != null) {
                member.post(() -> member.playerCallback.onRecvEndJoinLiveCommand(fromID, fromName, room));
            }
        }
        post(() -> {
            if (callback != null) callback.onEndJoinLive(room == null ? -1 : 0, room);
        });
        return room != null;
    }

    // ====== Devices and settings ======
    public boolean enableMic(boolean enable) {
        // This setter and the ones after it only record their value; nothing is captured, played
        // or rendered, unlike the SDK, which applies each setting to its devices.
        mic = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        camera = enable;
        return true;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speaker = enable;
        return true;
    }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public boolean enableTorch(boolean enable) {
        torch = enable;
        return true;
    }

    public boolean enableLoopback(boolean enable) {
        loopback = enable;
        return true;
    }

    public boolean enableCaptureMirror(boolean enable) {
        captureMirror = enable;
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        previewMirror = enable;
        return true;
    }

    public boolean enableBeautifying(int feature) {
        beauty = feature;
        return true;
    }

    public void enableTrafficControl(int properties, boolean enable) {
        trafficControlProperty = properties;
        trafficControl = enable;
    }

    public boolean setAppOrientation(int orientation) {
        appOrientation = orientation;
        return true;
    }

    /** No microphone here: the captured sound level is silence. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void pauseModule(int module) {
        pausedModules.add(module);
    }

    public void resumeModule(int module) {
        pausedModules.remove(module);
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoExternalRenderCallback(IZegoExternalRenderCallback callback) {
        // This stub stores the callback but never calls it, since no video is decoded here; the
        // SDK calls it with frames to render.
        externalRenderCallback = callback;
    }

    // ====== helpers ======
    private void post(Runnable r) {
        handler.post(r);
    }

    private static ZegoStreamInfo[] streamsOf(String roomID) {
        synchronized (ROOMS) {
            Map<String, ZegoStreamInfo> streams = STREAMS.get(roomID);
            return streams == null ? new ZegoStreamInfo[0] : streams.values().toArray(new ZegoStreamInfo[0]);
        }
    }

    private List<ZegoLiveRoom> othersInRoom() {
        List<ZegoLiveRoom> others = new ArrayList<>();
        synchronized (ROOMS) {
            List<ZegoLiveRoom> members = roomID == null ? null : ROOMS.get(roomID);
            if (members != null) {
                for (ZegoLiveRoom m : members) if (m != this) others.add(m);
            }
        }
        return others;
    }

    private ZegoLiveRoom anchorOfRoom() {
        for (ZegoLiveRoom m : othersInRoom()) {
            if (m.publishingStreamID != null && m.role != ZegoConstants.RoomRole.Audience) return m;
        }
        return null;
    }

    private void announce(final int type, ZegoStreamInfo info) {
        final ZegoStreamInfo[] list = {info};
        final String room = roomID;
        for (final ZegoLiveRoom member : othersInRoom()) {
            member.post(() -> {
                if (member.roomCallback != null) member.roomCallback.onStreamUpdated(type, list, room);
            });
        }
    }
}
