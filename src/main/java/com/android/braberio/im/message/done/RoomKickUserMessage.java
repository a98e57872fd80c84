/*
 * Names the user kicked from a live room, with optional sender info, as JSON holding a
 * byKickUserId key and a nested "user" object. Outgoing messages start from the target user ID.
 * Incoming ones are decoded from a JSON string or UTF-8 bytes by reading the same two keys.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.ImUserWithUri;
import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间踢人消息
 *
 */
public class RoomKickUserMessage extends MessageContent {

    private String byKickUserId;

    public RoomKickUserMessage() {

    }

    /**
     * Takes the kicked user's ID directly, not JSON.
     */
    public RoomKickUserMessage(String byKickUserId) {
        this.byKickUserId = byKickUserId;
    }

    /**
     * The Object argument is ignored; it only keeps this JSON overload apart from the
     * single-String constructor above.
     */
    public RoomKickUserMessage(String jsonStr, Object o) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has("byKickUserId")) {
                byKickUserId = jo.optString("byKickUserId");
            }

            // Read after byKickUserId, so a non-object "user" throws but the target ID is already
            // set.
            if (jo.has("user")) {
                ImUserWithUri user = parseJsonToUserInfo(jo.getJSONObject("user"));

                this.setUserInfo(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the JSON-string constructor over bytes decoded as UTF-8.
     */
    public RoomKickUserMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has("byKickUserId")) {
                byKickUserId = jo.optString("byKickUserId");
            }

            if (jo.has("user")) {
                ImUserWithUri user = parseJsonToUserInfo(jo.getJSONObject("user"));

                this.setUserInfo(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();

        try {
            // The target ID is always written first; the user object follows only when the base
            // class has one.
            jo.put("byKickUserId", byKickUserId);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jo.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getByKickUserId() {
        return byKickUserId;
    }

    public void setByKickUserId(String byKickUserId) {
        this.byKickUserId = byKickUserId;
    }

    /**
     * Appends the base class's own string form after the kick target.
     */
    @Override
    public String toString() {
        return "RoomKickUserMessage{" +
                "byKickUserId='" + byKickUserId + '\'' +
                "} " + super.toString();
    }
}
