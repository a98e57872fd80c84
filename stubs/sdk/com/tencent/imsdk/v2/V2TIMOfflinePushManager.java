// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.ImCloud.INSTANCE;
import static com.tencent.imsdk.v2.ImCloud.body;

/** Where offline pushes go, and whether the app is in the background (then the relay counts pushes). */
public class V2TIMOfflinePushManager {
    V2TIMOfflinePushManager() {
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        INSTANCE.call("push/config", body("businessID", config.getBusinessID(), "token", config.getToken()), callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        INSTANCE.call("push/state", body("background", true, "unread", unreadCount), callback);
    }

    public void doForeground(V2TIMCallback callback) {
        INSTANCE.call("push/state", body("background", false), callback);
    }
}
