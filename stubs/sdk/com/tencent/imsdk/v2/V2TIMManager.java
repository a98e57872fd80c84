// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import android.content.Context;

import com.tencent.imsdk.message.CustomElement;

import static com.tencent.imsdk.v2.ImCloud.INSTANCE;
import static com.tencent.imsdk.v2.ImCloud.body;

/** Entry point: SDK set-up, sign-in with the user's IM token (userSig), groups and the user's profile. */
public class V2TIMManager {
    private static final V2TIMManager MANAGER = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDS = new V2TIMFriendshipManager();
    private static final V2TIMOfflinePushManager PUSH = new V2TIMOfflinePushManager();
    private int sdkAppID;
    private Context app;

    public static V2TIMManager getInstance() { return MANAGER; }
    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }
    public static V2TIMConversationManager getConversationManager() { return CONVERSATIONS; }
    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDS; }
    public static V2TIMOfflinePushManager getOfflinePushManager() { return PUSH; }

    /**
     * The config is never read here, so its log level has no effect, unlike the Tencent SDK, which
     * applies it at initialisation.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        this.sdkAppID = sdkAppID;
        // another Application is another process, whose listeners went with the old one (the host keeps statics)
        if (context.getApplicationContext() != app) INSTANCE.msgListeners.clear();
        app = context.getApplicationContext();
        INSTANCE.sdkListener = listener;
        return true;
    }

    /** Signs in; the relay checks the userSig against the IM token the backend issued for the user. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            if (callback != null) INSTANCE.main.post(() -> callback.onError(6013, "sdk not init"));
            return;
        }
        INSTANCE.call("login", body("uid", userID, "sig", userSig), false, r -> r.optLong("seq"),
                new V2TIMValueCallback<Long>() {
                    @Override public void onSuccess(Long seq) {
                        INSTANCE.signedIn(userID, userSig, seq);
                        V2TIMSDKListener l = INSTANCE.sdkListener;
                        // onConnectSuccess fires here only after a successful login, whereas the
                        // Tencent SDK reports its connection to the server on its own after
                        // initSDK, before any sign-in.
                        if (l != null) l.onConnectSuccess();
                        if (callback != null) callback.onSuccess();
                    }

                    @Override public void onError(int code, String desc) {
                        if (callback != null) callback.onError(code, desc);
                    }
                });
    }

    public void logout(V2TIMCallback callback) {
        if (INSTANCE.uid == null) {
            if (callback != null) INSTANCE.main.post(callback::onSuccess);
            return;
        }
        INSTANCE.call("logout", body(), new V2TIMCallback() {
            @Override public void onSuccess() {
                INSTANCE.signedOut();
                if (callback != null) callback.onSuccess();
            }

            @Override public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public String getLoginUser() { return INSTANCE.uid; }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        INSTANCE.call("group/join", body("group", groupID, "message", message), callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        INSTANCE.call("group/quit", body("group", groupID), callback);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        INSTANCE.call("profile", body("nick", info.getNickName(), "face", info.getFaceUrl()), new V2TIMCallback() {
            @Override public void onSuccess() {
                info.setUserID(INSTANCE.uid);
                V2TIMSDKListener l = INSTANCE.sdkListener;
                if (l != null) l.onSelfInfoUpdated(info);
                if (callback != null) callback.onSuccess();
            }

            @Override public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    /** Sends bytes to a group the user joined; returns the new message's id at once. */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        CustomElement element = new CustomElement();
        element.setData(customData);
        V2TIMMessage message = new V2TIMMessage(element);
        return MESSAGES.sendMessage(message, null, groupID, priority, false, null, callback == null ? null : new V2TIMSendCallback<V2TIMMessage>() {
            @Override public void onProgress(int progress) {}
            @Override public void onSuccess(V2TIMMessage m) { callback.onSuccess(m); }
            @Override public void onError(int code, String desc) { callback.onError(code, desc); }
        });
    }
}
