/*
 * Carries a gift-related room message: display text, three integer values (vipLevel, isMaxVip,
 * userLevel), two boolean VIP flags, sender and recipient names and ids, and a gift icon. It is
 * serialized as UTF-8 JSON with an optional "user" object. encode writes all eleven fields plus
 * the user. The byte[] and (String, Object) constructors parse the same twelve keys by name, the
 * first after decoding UTF-8. The no-argument and String constructors plus the setters build
 * outgoing messages.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomGiftLikeMessage extends MessageContent {
    /**
     * The string fields stay null until set. Null values are dropped by JSONObject.put, so they
     * decode back to null. The int and boolean fields are always written, as 0 and false when
     * unset.
     */
    private String textContent;
    private int vipLevel;
    private int isMaxVip;
    /**
     * Unlike in RoomAttentionMessage, userLevel has no -1 default here, so an unset level encodes
     * as 0 and cannot be told apart from a real 0.
     */
    private int userLevel;
    private boolean superVip1;
    private boolean superVip2;
    private String fromName;
    private String fromUid;
    private String toName;
    private String toUid;
    private String giftIcon;

    public RoomGiftLikeMessage() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("textContent", textContent);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("userLevel", userLevel);
            jsonObj.put("superVip1", superVip1);
            jsonObj.put("superVip2", superVip2);
            jsonObj.put("fromName", fromName);
            jsonObj.put("toName", toName);
            // Decode looks keys up by name, so writing the gift icon and ids in a different order
            // from the fields has no effect.
            jsonObj.put("giftIcon", giftIcon);
            jsonObj.put("toUid", toUid);
            jsonObj.put("fromUid", fromUid);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {

            // A JSONException from any put stops further keys, but the partial object is still
            // turned into bytes below.
            e.printStackTrace();

        }

        try {

            return jsonObj.toString().getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }

        // Only reachable if UTF-8 were unsupported, which the Java platform does not allow.
        return null;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public boolean getSuperVip1() {
        return superVip1;
    }

    public boolean getSuperVip2() {
        return superVip2;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getToName() {
        return toName;
    }

    public String getToUid() {
        return toUid;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setSuperVip1(boolean superVip1) {
        this.superVip1 = superVip1;
    }

    public void setSuperVip2(boolean superVip2) {
        this.superVip2 = superVip2;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // The label printed is RoomLiveGiftSpotMessage rather than this class's name, so log
        // searches must use that text. For example, the output begins
        // RoomLiveGiftSpotMessage{textContent='hi', vipLevel=2, and ends with the base class's
        // string.
        return "RoomLiveGiftSpotMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                ", fromName=" + fromName +
                ", fromUid=" + fromUid +
                ", toName=" + toName +
                ", toUid=" + toUid +
                ", giftIcon=" + giftIcon +
                "} " + super.toString();
    }

    /**
     * Sets only the text. The numeric fields stay 0, the flags false, and the names, ids and icon
     * null.
     */
    public RoomGiftLikeMessage(String content) {
        this.textContent = content;
    }

    /**
     * Decodes bytes from encode. Each key is optional and read independently. optInt coerces
     * numeric strings, e.g. "vipLevel":"4" gives 4, and a non-numeric value gives 0.
     */
    public RoomGiftLikeMessage(byte[] data) {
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
            if (jsonObj.has("vipLevel")) {
                this.vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                this.isMaxVip = jsonObj.optInt("isMaxVip");
            }
            if (jsonObj.has("userLevel")) {
                this.userLevel = jsonObj.optInt("userLevel");
            }
            // optBoolean accepts JSON booleans and the strings "true" or "false" in any case. Any
            // other value leaves the flag false.
            if (jsonObj.has("superVip1")) {
                this.superVip1 = jsonObj.optBoolean("superVip1");
            }
            if (jsonObj.has("superVip2")) {
                this.superVip2 = jsonObj.optBoolean("superVip2");
            }
            if (jsonObj.has("fromName")) {
                this.fromName = jsonObj.optString("fromName");
            }
            if (jsonObj.has("toName")) {
                this.toName = jsonObj.optString("toName");
            }
            if (jsonObj.has("giftIcon")) {
                this.giftIcon = jsonObj.optString("giftIcon");
            }
            if (jsonObj.has("toUid")) {
                this.toUid = jsonObj.optString("toUid");
            }
            if (jsonObj.has("fromUid")) {
                this.fromUid = jsonObj.optString("fromUid");
            }
            // If "user" is not an object, getJSONObject throws after all eleven fields have been
            // read, so only the user info is missing.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Parses the message from a JSON string; the second argument is not used.
    public RoomGiftLikeMessage(String data, Object object) {
        String text = data;

        try {
            // Same key handling as the byte constructor, skipping UTF-8 decoding because the input
            // is already a String.
            JSONObject jsonObj = new JSONObject(text);
            if (jsonObj.has("textContent")) {
                this.textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("vipLevel")) {
                this.vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                this.isMaxVip = jsonObj.optInt("isMaxVip");
            }
            if (jsonObj.has("userLevel")) {
                this.userLevel = jsonObj.optInt("userLevel");
            }
            if (jsonObj.has("superVip1")) {
                this.superVip1 = jsonObj.optBoolean("superVip1");
            }
            if (jsonObj.has("superVip2")) {
                this.superVip2 = jsonObj.optBoolean("superVip2");
            }
            if (jsonObj.has("fromName")) {
                this.fromName = jsonObj.optString("fromName");
            }
            if (jsonObj.has("toName")) {
                this.toName = jsonObj.optString("toName");
            }
            if (jsonObj.has("giftIcon")) {
                this.giftIcon = jsonObj.optString("giftIcon");
            }
            if (jsonObj.has("toUid")) {
                this.toUid = jsonObj.optString("toUid");
            }
            if (jsonObj.has("fromUid")) {
                this.fromUid = jsonObj.optString("fromUid");
            }
            // As in the byte constructor, a malformed "user" entry ends parsing here but keeps
            // every field read above it.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
