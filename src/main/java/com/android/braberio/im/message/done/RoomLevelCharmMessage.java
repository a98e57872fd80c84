/*
 * Carries one text line for a live-room level or charm notice, written as textContent together
 * with the sender's user info when encoding. It can be built from the text directly, or decoded
 * from a JSON string or UTF-8 bytes holding a textContent key.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间等级魅力消息
 *
 */
public class RoomLevelCharmMessage extends MessageContent {

    private String textContent;

    /**
     * The Object argument is ignored; it only keeps this overload apart from the String content
     * constructor.
     */
    public RoomLevelCharmMessage(String jsonStr, Object o) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            jo.has("textContent");
            // optString falls back to an empty string, so after a successful parse textContent is
            // non-null even when the key is absent.
            textContent = jo.optString("textContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RoomLevelCharmMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            jo.has("textContent");
            textContent = jo.optString("textContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RoomLevelCharmMessage(String content) {
        this.textContent = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("textContent", textContent);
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }


}
