/*
 * Converts an emptied room red envelope between JSON text and bytes. The string constructor reads
 * the envelope id, title and user name. encode writes them back as UTF-8, and toString shows that
 * encoded JSON after the class name.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * A red envelope of the room that has been emptied. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomRedEmptyMessage extends MessageContent {
    public String bonusId;
    public String userName;
    public String bonusTitle;

    public RoomRedEmptyMessage() {
    }

    public RoomRedEmptyMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // An absent key leaves its field null rather than an empty string. A malformed string
            // is only printed, and every field stays null.
            bonusId = jo.optString("bonusId", null);
            userName = jo.optString("userName", null);
            bonusTitle = jo.optString("bonusTitle", null);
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
            // putOpt skips null values, so a field that was never set is left out of the JSON
            // instead of being written as null.
            jo.putOpt("bonusId", bonusId);
            jo.putOpt("userName", userName);
            jo.putOpt("bonusTitle", bonusTitle);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "RoomRedEmptyMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
