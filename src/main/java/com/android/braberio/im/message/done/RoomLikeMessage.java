/*
 * Carries a like's list flag and the sender's level; encode writes both, plus the sender's
 * UserInfo when set, as UTF-8 JSON, and the string constructor reads them back.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * A like in the room; shown in the message list when its sender asked for it. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomLikeMessage extends MessageContent {
    public boolean showInMessageList;
    public int userLevel;

    public RoomLikeMessage() {
    }

    /**
     * userLevel stays 0 until setUserLevel is called before encoding.
     */
    public RoomLikeMessage(boolean showInMessageList) {
        this.showInMessageList = showInMessageList;
    }

    public RoomLikeMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // An absent flag reads as false and an absent level as 0.
            showInMessageList = jo.optBoolean("showInMessageList");
            userLevel = jo.optInt("userLevel");
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // A parse failure is printed; fields read before it keep their values.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            // Both values are always written, false and 0 included.
            jo.put("showInMessageList", showInMessageList);
            jo.put("userLevel", userLevel);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even after an exception.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public boolean isShowInMessageList() {
        return showInMessageList;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public String toString() {
        return "RoomLikeMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
