/*
 * Carries a notice text and its type code; encode writes both, and the sender's UserInfo when set,
 * as UTF-8 JSON. The String-and-Object constructor parses that JSON back, while the String-and-int
 * one sets the fields directly.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
/**
 * A notice shown in the room's message list, of a given type. Sent and read as UTF-8 JSON with an optional "user".
 */
public class RoomNotiyMessage extends MessageContent {
    public String textContent;
    public int type;

    public RoomNotiyMessage() {
    }

    public RoomNotiyMessage(String textContent, int type) {
        this.textContent = textContent;
        this.type = type;
    }

    /**
     * Passing plain notice text here instead of JSON fails to parse, and textContent stays null.
     */
    public RoomNotiyMessage(String jsonStr, Object o) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // An absent text stays null and an absent type becomes 0.
            textContent = jo.optString("textContent", null);
            type = jo.optInt("type");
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
            // A null text is left out of the JSON, while type is always written.
            jo.putOpt("textContent", textContent);
            jo.put("type", type);
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns bytes even after an exception.
        return jo.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getTextContent() {
        return textContent;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "RoomNotiyMessage" + new String(encode(), StandardCharsets.UTF_8);
    }
}
