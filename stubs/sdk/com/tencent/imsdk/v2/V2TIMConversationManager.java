// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import static com.tencent.imsdk.v2.ImCloud.INSTANCE;
import static com.tencent.imsdk.v2.ImCloud.body;

/** The signed-in user's conversations: one per peer or group, newest first, with unread counts. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        INSTANCE.conversationListener = listener;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        INSTANCE.call("conversations", body("from", nextSeq, "count", count), true, r -> {
            List<V2TIMConversation> list = new ArrayList<>();
            JSONArray array = r.optJSONArray("conversations");
            for (int i = 0; array != null && i < array.length(); i++) list.add(V2TIMConversation.fromJson(array.optJSONObject(i), INSTANCE.uid));
            return new V2TIMConversationResult(list, r.optLong("nextSeq"), r.optBoolean("finished", true));
        }, callback);
    }

    /** Takes "c2c_<user>" or "group_<group>"; a bare id names a user. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        INSTANCE.call("conversation/delete", body("id", conversationID), callback);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        INSTANCE.call("unread", body(), true, r -> r.optLong("unread"), callback);
    }
}
