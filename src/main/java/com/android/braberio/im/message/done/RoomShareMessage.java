/*
 * Parses a share request naming sender and receiver ids and names, a user level and optional user
 * info from a JSON string. It also offers an empty constructor, whose public fields callers assign
 * directly. toString renders the five share fields for logging.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import org.json.JSONObject;

/**
 * 请求分享消息类
 */
public class RoomShareMessage extends MessageContent {

    public String toUid;
    public String toName;
    public String fromUid;
    public String fromName;
    public int userLevel;

    public RoomShareMessage() {
    }

    public RoomShareMessage(String json) {

        try {
            // The catch below is for Exception, so any failure here, not only malformed JSON, is
            // printed and leaves the remaining fields unset.
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("toUid")) {
                toUid = jsonObject.optString("toUid");
            }
            if (jsonObject.has("toName")) {
                toName = jsonObject.optString("toName");
            }
            if (jsonObject.has("fromUid")) {
                fromUid = jsonObject.optString("fromUid");
            }
            if (jsonObject.has("fromName")) {
                fromName = jsonObject.optString("fromName");
            }

            // optInt converts numeric strings. For example, "userLevel": "5" gives 5, while a
            // non-numeric value gives 0, the same as an absent key.
            if (jsonObject.has("userLevel")) {
                userLevel = jsonObject.optInt("userLevel");
            }

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user info set from "user" is not included in this text.
     */
    @Override
    public String toString() {
        return "RoomShareMessage{" +
                "toUid='" + toUid + '\'' +
                ", toName='" + toName + '\'' +
                ", fromUid='" + fromUid + '\'' +
                ", fromName='" + fromName + '\'' +
                ", userLevel=" + userLevel +
                '}';
    }

    @Override
    public byte[] encode() {
        return new byte[0];
    }
}
