/*
 * Carries a single text line and an optional user object as a room message in UTF-8 JSON. encode
 * writes "textContent" and, when the base class returns one, "user". The byte[] and (String,
 * Object) constructors read those two keys back, and the String constructor sets only the text.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDismissMessage extends MessageContent {

    /**
     * Null until set. JSONObject.put drops a null value, so an unset text is absent from the
     * output and decodes back to null.
     */
    private String textContent;

    public RoomDismissMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("textContent", textContent);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {

            // Even after an exception here, the object built so far is serialized below.
            e.printStackTrace();

        }

        try {

            return jsonObj.toString().getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        // The null return happens only if UTF-8 encoding were unsupported, which Java platforms
        // rule out.
        return null;
    }


    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public RoomDismissMessage(String content) {
        this.textContent = content;
    }

    /**
     * Turns UTF-8 bytes from encode back into a message. A missing key leaves the matching field
     * unset.
     */
    public RoomDismissMessage(byte[] data) {
        String text = null;
        try {
            text = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // If "user" is present but not an object, getJSONObject throws. The text already read
            // is kept, without user info.
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Parses the message from a JSON string; the second argument is not used.
    public RoomDismissMessage(String data, Object object) {
        String text = data;
        try {
            // Same parsing as the byte constructor, applied to a String the caller has already
            // decoded.
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
