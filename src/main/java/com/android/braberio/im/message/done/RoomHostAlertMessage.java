/*
 * Holds a notice passed between the host and a user, naming sender and receiver by user ID and
 * nickname in public fields. The String constructor fills them from JSON together with the nested
 * sender. onHostClick and onUserBack instead fill them locally for an outgoing notice, taking the
 * sender ID from the current session.
 */
package com.android.braberio.im.message.done;

import com.android.lesdo.util.UserSession;
import com.braberio.libim.copy.ImUserWithUri;
import com.braberio.libim.copy.MessageContent;

import org.json.JSONObject;

/**
 * 连麦后主播拨打用户，用户退麦后，会发送这条消息给主播
 */
public class RoomHostAlertMessage extends MessageContent {
    //接收人用户ID
    public String toUid;
    //接收人用户昵称
    public String toName;
    //发送者用户ID
    public String fromUid;
    //发送者用户昵称
    public String fromName;
    //等级
    public int userLevel;

    public RoomHostAlertMessage() {
    }

    public RoomHostAlertMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);

            if (jo.has("toUid")) {
                toUid = jo.optString("toUid");
            }
            if (jo.has("toName")) {
                toName = jo.optString("toName");
            }
            if (jo.has("fromUid")) {
                fromUid = jo.optString("fromUid");
            }
            if (jo.has("fromName")) {
                fromName = jo.optString("fromName");
            }
            if (jo.has("user")) {
                ImUserWithUri user = parseJsonToUserInfo(jo.getJSONObject("user"));

                this.setUserInfo(user);
            }

        } catch (Exception e) {
            // Every Exception is caught here, so bad JSON or a non-object "user" leaves the
            // message partly filled instead of throwing.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }


    /**
     * Host-to-user direction; fromName gets the fixed host label rather than the session name.
     */
    public void onHostClick(String toId, String toName) {
        this.fromUid = UserSession.getInstance().userId;
        this.fromName = "主播";
        this.toUid = toId;
        this.toName = toName;
    }

    /**
     * User-to-host direction; the session user sends under their own name and toName gets the host
     * label.
     */
    public void onUserBack(String toId) {
        this.fromUid = UserSession.getInstance().userId;
        this.fromName = UserSession.getInstance().name;
        this.toUid = toId;
        this.toName = "主播";
    }
}
