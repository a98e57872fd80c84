/*
 * Carries which user's stream ends; encode writes the three strings and any sender UserInfo as
 * UTF-8 JSON, and the string constructor reads the same keys back.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * The end of a mic-link or PK: whose stream stops. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomLianMaiEndMessage extends MessageContent {
    public String userId;
    public String userName;
    public String streamID;

    public RoomLianMaiEndMessage() {
    }

    public RoomLianMaiEndMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // Absent keys stay null; a parse failure is printed and leaves the fields read so far.
            userId = jo.optString("userId", null);
            userName = jo.optString("userName", null);
            streamID = jo.optString("streamID", null);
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
            // putOpt omits null fields, so a round trip keeps them null.
            jo.putOpt("userId", userId);
            jo.putOpt("userName", userName);
            jo.putOpt("streamID", streamID);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even after an exception, never null.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        // Built from a fresh encode, so it shows the current fields and user.
        return "RoomLianMaiEndMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
