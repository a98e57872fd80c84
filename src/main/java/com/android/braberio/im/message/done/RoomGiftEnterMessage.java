/*
 * Describes a gift event in a room as seven public string fields (sender id and name, gift name
 * and icon, live user id and name, and display text), serialized as UTF-8 JSON. encode writes all
 * seven and, when the base class provides one, a "user" object. The byte[] and (String, Object)
 * constructors read only the seven keys, so a "user" entry in the input is ignored. There is no
 * no-argument constructor, so outgoing messages start from the String constructor and the setters.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomGiftEnterMessage extends MessageContent {

    /**
     * The fields are public as well as having accessors, and none is checked. Any of them may stay
     * null, and a null one is left out of the encoded JSON because JSONObject.put removes the key
     * for a null value.
     */
    public String textContent;     //直播间内容
    public String sendUserId;      // 送礼物的人的ID
    public String sendUserName;     //送礼物的人的名称
    public String giftName;          //礼物的名字
    public String giftIcon;           //礼物的icon
    public String liveUserId;         //直播间的直播用户ID
    public String liveUserName;       //直播间的直播用户名称

    /**
     * Sets only the text. The other six fields stay null and are omitted by encode until they are
     * set.
     */
    public RoomGiftEnterMessage(String content) {
        this.textContent = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Keys are looked up by name on decode, so the order in which they are written here
            // has no effect on the result.
            jsonObj.put("sendUserId", sendUserId);
            jsonObj.put("sendUserName", sendUserName);
            jsonObj.put("giftName", giftName);
            jsonObj.put("giftIcon", giftIcon);
            jsonObj.put("liveUserId", liveUserId);
            jsonObj.put("liveUserName", liveUserName);
            jsonObj.put("textContent", textContent);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {

            // An exception from a put keeps the keys already added, and that partial object is
            // still turned into bytes below.
            e.printStackTrace();

        }

        try {

            return jsonObj.toString().getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        // Reached only if UTF-8 were unsupported, which every Java platform rules out.
        return null;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Decodes bytes from encode. A missing key leaves its field null, and a JSONException keeps
     * the fields read before it. Any "user" entry in the bytes is not read here.
     */
    public RoomGiftEnterMessage(byte[] data) {
        String text = null;
        try {
            text = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("sendUserId")) {
                // optString turns a non-string value into text, so "sendUserId": 42 becomes "42".
                this.sendUserId = jsonObj.optString("sendUserId");
            }
            if (jsonObj.has("sendUserName")) {
                this.sendUserName = jsonObj.optString("sendUserName");
            }
            if (jsonObj.has("giftName")) {
                this.giftName = jsonObj.optString("giftName");
            }
            if (jsonObj.has("giftIcon")) {
                this.giftIcon = jsonObj.optString("giftIcon");
            }
            if (jsonObj.has("liveUserId")) {
                this.liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("liveUserName")) {
                this.liveUserName = jsonObj.optString("liveUserName");
            }
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Parses the message from a JSON string; the second argument is not used.
    public RoomGiftEnterMessage(String data, Object object) {
        String text = data;
        try {
            // Same parsing as the byte constructor, starting from a String instead of UTF-8 bytes.
            // A "user" key is likewise not read.
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("sendUserId")) {
                this.sendUserId = jsonObj.optString("sendUserId");
            }
            if (jsonObj.has("sendUserName")) {
                this.sendUserName = jsonObj.optString("sendUserName");
            }
            if (jsonObj.has("giftName")) {
                this.giftName = jsonObj.optString("giftName");
            }
            if (jsonObj.has("giftIcon")) {
                this.giftIcon = jsonObj.optString("giftIcon");
            }
            if (jsonObj.has("liveUserId")) {
                this.liveUserId = jsonObj.optString("liveUserId");
            }
            if (jsonObj.has("liveUserName")) {
                this.liveUserName = jsonObj.optString("liveUserName");
            }
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
