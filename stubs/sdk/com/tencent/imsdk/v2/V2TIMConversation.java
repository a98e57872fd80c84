// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import org.json.JSONObject;

/** One conversation of the signed-in user, as the relay derives it from the messages sent. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private String conversationID;
    private int type;
    private String userID;
    private String groupID;
    private String showName;
    private String faceUrl;
    private int unreadCount;
    private int recvOpt;
    private V2TIMMessage lastMessage;

    static V2TIMConversation fromJson(JSONObject o, String me) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = o.optString("id");
        c.type = o.optInt("type", V2TIM_C2C);
        c.userID = o.optString("peer", null);
        c.groupID = o.optString("group", null);
        c.showName = o.optString("showName", null);
        c.faceUrl = o.optString("face", null);
        c.unreadCount = o.optInt("unread");
        c.recvOpt = o.optInt("recvOpt");
        JSONObject last = o.optJSONObject("last");
        if (last != null) c.lastMessage = V2TIMMessage.fromJson(last, me);
        return c;
    }

    public String getConversationID() { return conversationID; }
    public int getType() { return type; }
    public String getUserID() { return userID; }
    public String getGroupID() { return groupID; }
    public String getShowName() { return showName; }
    public String getFaceUrl() { return faceUrl; }
    public int getUnreadCount() { return unreadCount; }
    public int getRecvOpt() { return recvOpt; }
    public V2TIMMessage getLastMessage() { return lastMessage; }
}
