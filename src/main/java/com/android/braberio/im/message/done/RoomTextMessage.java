/*
 * Decodes and encodes a live-room chat message: text, VIP and user levels, a max-VIP flag, two
 * super-VIP flags, a guard-purchase marker, the live user's name and optional user info. All of it
 * travels as UTF-8 JSON. Incoming bytes are decoded and parsed, while the two-argument string
 * constructor parses JSON that is already text. The one-argument string constructor treats its
 * input as plain message text. encode writes all eight keys back, so a decoded message re-encodes
 * with the same fields. Key names must match across both parsers and encode.
 */
package com.android.braberio.im.message.done;

import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间消息message
 * textContent 直播消息内容
 * vipLevel 玩家荣耀等级
 * isMaxVip 玩家是否为最大V
 * userLevel 玩家等级
 * superVip1 第一个最大V
 * superVip2 第二个最大V
 * buyGuardMsg 购买守护消息
 * liveUserName 直播用户名
 */
public class RoomTextMessage extends MessageContent {

    /**
     * "0" is kept whenever the payload lacks "buyGuardMsg", and also for messages built by the
     * text-only or empty constructor.
     */
    private String buyGuardMsg = "0";//设置默认值
    private String textContent;
    private int vipLevel;
    /**
     * Unlike the two superVip flags, this flag is an int, so it is read with optInt and encoded as
     * a number.
     */
    private int isMaxVip;
    private int userLevel;
    private boolean superVip1;
    private boolean superVip2;
    private String liveUserName;

    public RoomTextMessage(byte[] data) {
        String jsonStr = null;
        JSONObject jsonObj;

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to fire.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("textContent")) {
                textContent = jsonObj.optString("textContent");
            }

            // optInt accepts numeric strings. For example, "vipLevel": "3" yields 3, and a
            // non-numeric value yields 0.
            if (jsonObj.has("vipLevel")) {
                vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                isMaxVip = jsonObj.optInt("isMaxVip");
                

            }
            if (jsonObj.has("userLevel")) {
                userLevel = jsonObj.optInt("userLevel");
            }
            // optBoolean yields true for JSON true or the string "true" in any letter case, and
            // false for anything else.
            if (jsonObj.has("superVip1")) {
                superVip1 = jsonObj.optBoolean("superVip1");
            }
            if (jsonObj.has("superVip2")) {
                superVip2 = jsonObj.optBoolean("superVip2");
            }
            if (jsonObj.has("buyGuardMsg")) {
                buyGuardMsg = jsonObj.optString("buyGuardMsg");
            }
            if (jsonObj.has("liveUserName")) {
                liveUserName = jsonObj.optString("liveUserName");
            }

            // User info is parsed last. A "user" value that is not an object throws only after
            // every other field is already stored.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the argument as the message text itself, without parsing it. Every other field keeps
     * its default: 0, false, null or "0".
     */
    public RoomTextMessage(String jsonStr) {
        textContent = jsonStr;
    }

    /**
     * The second argument is not read. It only selects this JSON-parsing overload over the
     * plain-text constructor above.
     */
    public RoomTextMessage(String jsonStr, Object obj) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("textContent")) {
                textContent = jsonObj.optString("textContent");
            }
            if (jsonObj.has("vipLevel")) {
                vipLevel = jsonObj.optInt("vipLevel");
            }
            if (jsonObj.has("isMaxVip")) {
                isMaxVip = jsonObj.optInt("isMaxVip");
            }
            if (jsonObj.has("userLevel")) {
                userLevel = jsonObj.optInt("userLevel");
            }
            if (jsonObj.has("superVip1")) {
                superVip1 = jsonObj.optBoolean("superVip1");
            }
            if (jsonObj.has("superVip2")) {
                superVip2 = jsonObj.optBoolean("superVip2");
            }
            if (jsonObj.has("buyGuardMsg")) {
                buyGuardMsg = jsonObj.optString("buyGuardMsg");
            }
            if (jsonObj.has("liveUserName")) {
                liveUserName = jsonObj.optString("liveUserName");
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field at its default, with buyGuardMsg at "0", for callers that fill the
     * message through the setters.
     */
    public RoomTextMessage(){
    }

    public String getBuyGuardMsg() {
        return buyGuardMsg;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public String getLiveUserName() {
        return liveUserName;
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

    public int getUserLevel() {
        return userLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setBuyGuardMsg(String buyGuardMsg) {
        this.buyGuardMsg = buyGuardMsg;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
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

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The int and boolean fields are always written, as 0 or false if never set. String
            // fields that are null are dropped, because put with a null value removes the key.
            jsonObj.put("textContent", textContent);
            jsonObj.put("vipLevel", vipLevel);
            jsonObj.put("isMaxVip", isMaxVip);
            jsonObj.put("userLevel", userLevel);
            jsonObj.put("superVip1", superVip1);
            jsonObj.put("superVip2", superVip2);
            jsonObj.put("buyGuardMsg", buyGuardMsg);
            jsonObj.put("liveUserName", liveUserName);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends the parent's toString, so any state the parent includes in its own text appears
     * after these fields.
     */
    @Override
    public String toString() {
        return "RoomTextMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                ", buyGuardMsg=" + buyGuardMsg +
                ", liveUserName=" + liveUserName +
                "} " + super.toString();
    }
}
