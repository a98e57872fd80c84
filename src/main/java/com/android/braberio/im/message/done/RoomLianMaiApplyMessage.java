/*
 * Carries a mic-link or PK join request: senders fill the public fields and call encode, which
 * writes them with the sender's UserInfo as UTF-8 JSON, and receivers rebuild the object by
 * passing that JSON text to the string constructor.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * An audience member's (or another anchor's) request to join the anchor's live (mic-link or PK). Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomLianMaiApplyMessage extends MessageContent {
    public String userID;
    public String userName;
    public String roomID;
    public int isPk;
    public String pkId;
    public long pkStartTime;
    public long pkEndTime;
    public String pullAddress;

    public RoomLianMaiApplyMessage() {
    }

    /**
     * A parse failure is printed and keeps whatever fields were read before it; absent string keys
     * stay null and absent numbers become 0, so an isPk of 0 or zero PK times are also what a
     * missing key gives.
     */
    public RoomLianMaiApplyMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            userID = jo.optString("userID", null);
            userName = jo.optString("userName", null);
            roomID = jo.optString("roomID", null);
            isPk = jo.optInt("isPk");
            pkId = jo.optString("pkId", null);
            pkStartTime = jo.optLong("pkStartTime");
            pkEndTime = jo.optLong("pkEndTime");
            pullAddress = jo.optString("pullAddress", null);
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();
        try {
            jo.putOpt("userID", userID);
            jo.putOpt("userName", userName);
            jo.putOpt("roomID", roomID);
            // Numbers use put and are always written, even when 0, while putOpt leaves out null
            // strings.
            jo.put("isPk", isPk);
            jo.putOpt("pkId", pkId);
            jo.put("pkStartTime", pkStartTime);
            jo.put("pkEndTime", pkEndTime);
            jo.putOpt("pullAddress", pullAddress);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns bytes, even after an exception, holding the keys put so far.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomID() {
        return roomID;
    }

    @Override
    public String toString() {
        // Re-encodes on every call, so the text matches the current field values.
        return "RoomLianMaiApplyMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
