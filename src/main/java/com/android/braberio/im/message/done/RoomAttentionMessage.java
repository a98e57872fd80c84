/*
 * Wraps a text line and an integer level as a room message serialized to UTF-8 JSON, with an
 * optional "user" object supplied by the MessageContent base. encode is mirrored by two parsing
 * constructors, one for raw bytes and one for an already decoded string, which read the same three
 * keys. The one-argument String constructor sets only the text.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomAttentionMessage extends MessageContent {

    private String textContent;
    /**
     * -1 marks a level that was never set. encode always writes it, and decoding keeps -1 when the
     * key is absent. optInt accepts numeric strings, so "userLevel":"3" gives 3, while a
     * non-numeric value gives 0.
     */
    private int userLevel = -1;

    public RoomAttentionMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("textContent", textContent);
            jsonObj.put("userLevel", userLevel);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {

            // A failed put leaves the keys added so far, and that partial object is still
            // serialized below.
            e.printStackTrace();

        }

        try {

            return jsonObj.toString().getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        return null;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public String toString() {
        // Produces for example RoomAttentionMessage{textContent='hi'userLevel='2'} followed by the
        // base class's own string.
        return "RoomAttentionMessage{" +
                "textContent='" + textContent + '\'' +
                "userLevel='" + userLevel + '\'' +
                "} " + super.toString();
    }

    public RoomAttentionMessage(String content) {
        this.textContent = content;
    }

    /**
     * Decodes bytes from encode. A JSONException keeps any fields set before it, so a "user" value
     * that is not an object still leaves the text and level filled in.
     */
    public RoomAttentionMessage(byte[] data) {
        String text = null;
        try {
            text = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("userLevel")) {
                this.userLevel = jsonObj.optInt("userLevel");
            }
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Parses the message from a JSON string; the second argument is not used.
    public RoomAttentionMessage(String data, Object object) {
        String text = data;
        try {
            // Uses the same key handling as the byte constructor and skips the UTF-8 step, because
            // the input is already text.
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("userLevel")) {
                this.userLevel = jsonObj.optInt("userLevel");
            }
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
