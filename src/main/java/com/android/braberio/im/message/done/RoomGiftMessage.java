/*
 * Carries a live-room gift event as a UTF-8 JSON message payload: gift identity and price, display
 * text, VIP data, continuity and animation settings, random-gift data and the sender's level. Both
 * decoding constructors read the same flat keys. Each key is copied only when present, so a
 * missing key keeps the field default of 0 or null. The constructors then attach the sender parsed
 * from the nested "user" object through the base class. encode writes those keys back under the
 * same names, and equals decides whether two messages belong to one continuous gift run from one
 * sender.
 */
package com.android.braberio.im.message.done;

import android.text.TextUtils;

import com.android.lesdo.util.AppLog;
import com.braberio.libim.copy.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间礼物消息
 *
 */
public class RoomGiftMessage extends MessageContent {

    /**
     * Both are read and written under keys named after the fields; giftID is the only gift field
     * that equals compares.
     */
    private int giftID, giftPrice;
    private String giftName;
    private String textContent;
    private int vipLevel, isMaxVip;
    /**
     * Treated as a flag by equals, which matches only when this value is exactly 1; 0, 2 or any
     * other number makes equals return false.
     */
    private int isContinuity;
    private int isAnimation;
    private String giftFileName;
    private int giftIntervalTimeAndroid;
    private int continueNum;

    //随机礼物Type
    private int randomType;
    //随机礼物ID
    private int randomGiftID;
    //送礼人等级
    private int userLevel;

    /**
     * Starting point for an outgoing message filled through the setters before encode; ints start
     * at 0 and strings at null.
     */
    public RoomGiftMessage() {

    }

    /**
     * Parses a JSON string key by key; the has() checks mean a missing string key stays null
     * rather than the empty string optString would give. A present key holding a non-numeric value
     * still becomes 0 through optInt, e.g. "giftPrice":"abc" gives 0 while "giftPrice":"30" gives
     * 30.
     */
    public RoomGiftMessage(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);

            if (jo.has("giftID")) {
                giftID = jo.optInt("giftID");
            }
            if (jo.has("giftPrice")) {
                giftPrice = jo.optInt("giftPrice");
            }
            if (jo.has("giftName")) {
                giftName = jo.optString("giftName");
            }
            if (jo.has("textContent")) {
                textContent = jo.optString("textContent");
            }
            if (jo.has("vipLevel")) {
                vipLevel = jo.optInt("vipLevel");
            }
            if (jo.has("isMaxVip")) {
                isMaxVip = jo.optInt("isMaxVip");
            }
            if (jo.has("isContinuity")) {
                isContinuity = jo.optInt("isContinuity");
            }
            if (jo.has("isAnimation")) {
                isAnimation = jo.optInt("isAnimation");
            }
            if (jo.has("giftIntervalTimeAndroid")) {
                giftIntervalTimeAndroid = jo.optInt("giftIntervalTimeAndroid");
            }
            if (jo.has("continueNum")) {
                continueNum = jo.optInt("continueNum");
            }
            if (jo.has("giftFileName")) {
                giftFileName = jo.optString("giftFileName");
            }
            if (jo.has("randomType")) {
                randomType = jo.optInt("randomType");
            }
            if (jo.has("randomGiftID")) {
                randomGiftID = jo.optInt("randomGiftID");
            }
            if (jo.has("userLevel")) {
                userLevel = jo.optInt("userLevel");
            }
            // Checked last, so when "user" is not a JSON object getJSONObject throws only after
            // every flat field is set, and only the sender is left out.
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }

        } catch (
                JSONException e) {
            // Malformed text is printed and swallowed, so the constructor still returns an object
            // with default fields rather than failing.
            e.printStackTrace();
        }
    }

    /**
     * Same key handling as the String constructor, applied to the payload bytes decoded as UTF-8;
     * a key added to one constructor must also be added to the other and to encode, or messages
     * will lose it in one direction.
     */
    public RoomGiftMessage(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has("giftID")) {
                giftID = jo.optInt("giftID");
            }
            if (jo.has("giftPrice")) {
                giftPrice = jo.optInt("giftPrice");
            }
            if (jo.has("giftName")) {
                giftName = jo.optString("giftName");
            }
            if (jo.has("textContent")) {
                textContent = jo.optString("textContent");
            }
            if (jo.has("vipLevel")) {
                vipLevel = jo.optInt("vipLevel");
            }
            if (jo.has("isMaxVip")) {
                isMaxVip = jo.optInt("isMaxVip");
            }
            if (jo.has("isContinuity")) {
                isContinuity = jo.optInt("isContinuity");
            }
            if (jo.has("isAnimation")) {
                isAnimation = jo.optInt("isAnimation");
            }
            if (jo.has("giftIntervalTimeAndroid")) {
                giftIntervalTimeAndroid = jo.optInt("giftIntervalTimeAndroid");
            }
            if (jo.has("continueNum")) {
                continueNum = jo.optInt("continueNum");
            }
            if (jo.has("giftFileName")) {
                giftFileName = jo.optString("giftFileName");
            }
            if (jo.has("randomType")) {
                randomType = jo.optInt("randomType");
            }
            if (jo.has("randomGiftID")) {
                randomGiftID = jo.optInt("randomGiftID");
            }
            if (jo.has("userLevel")) {
                userLevel = jo.optInt("userLevel");
            }
            if (jo.has("user")) {
                setUserInfo(parseJsonToUserInfo(jo.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Writes every field, including null strings; put() with a null value drops the key, so a
        // null giftName or giftFileName is simply absent in the output. The sender goes under
        // "user" when there is one.
        JSONObject jo = new JSONObject();

        try {
            // The int fields are always written, so a decode of this output sets every numeric
            // field, even those still at 0.
            jo.put("giftID", giftID);
            jo.put("giftName", giftName);
            jo.put("giftPrice", giftPrice);
            jo.put("textContent", textContent);
            jo.put("vipLevel", vipLevel);
            jo.put("isMaxVip", isMaxVip);
            jo.put("isContinuity", isContinuity);
            jo.put("isAnimation", isAnimation);
            jo.put("giftIntervalTimeAndroid", giftIntervalTimeAndroid);
            jo.put("continueNum", continueNum);
            jo.put("giftFileName", giftFileName);
            jo.put("randomType", randomType);
            jo.put("randomGiftID", randomGiftID);
            jo.put("userLevel", userLevel);
            // The sender is written only when the base class returns user info; otherwise the key
            // is absent and a decode leaves the sender unset.
            if (getJSONUserInfo() != null) {
                jo.putOpt("user", getJSONUserInfo());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Uses the same UTF-8 charset the byte constructor decodes with, so the output can be
            // passed straight to RoomGiftMessage(byte[]).
            return jo.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getGiftID() {
        return giftID;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getIsMaxVip() {
        return isMaxVip;
    }

    public void setIsMaxVip(int isMaxVip) {
        this.isMaxVip = isMaxVip;
    }

    public int getIsContinuity() {
        return isContinuity;
    }

    public void setIsContinuity(int isContinuity) {
        this.isContinuity = isContinuity;
    }

    public int getIsAnimation() {
        return isAnimation;
    }

    public void setIsAnimation(int isAnimation) {
        this.isAnimation = isAnimation;
    }

    public String getGiftFileName() {
        return giftFileName;
    }

    public void setGiftFileName(String giftFileName) {
        this.giftFileName = giftFileName;
    }

    public int getGiftIntervalTimeAndroid() {
        return giftIntervalTimeAndroid;
    }

    public void setGiftIntervalTimeAndroid(int giftIntervalTimeAndroid) {
        this.giftIntervalTimeAndroid = giftIntervalTimeAndroid;
    }

    public int getContinueNum() {
        return continueNum;
    }

    public void setContinueNum(int continueNum) {
        this.continueNum = continueNum;
    }

    public int getRandomType() {
        return randomType;
    }

    public void setRandomType(int randomType) {
        this.randomType = randomType;
    }

    public int getRandomGiftID() {
        return randomGiftID;
    }

    public void setRandomGiftID(int randomGiftID) {
        this.randomGiftID = randomGiftID;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Lists the gift fields only; the sender info kept by the base class is not included.
     */
    @Override
    public String toString() {
        return "RoomGiftMessage{" +
                "giftID=" + giftID +
                ", giftName='" + giftName + '\'' +
                ", giftPrice=" + giftPrice +
                ", textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", isContinuity=" + isContinuity +
                ", isAnimation=" + isAnimation +
                ", giftFileName='" + giftFileName + '\'' +
                ", giftIntervalTimeAndroid=" + giftIntervalTimeAndroid +
                ", continueNum=" + continueNum +
                ", randomType=" + randomType +
                ", randomGiftID=" + randomGiftID +
                ", userLevel=" + userLevel +
                '}';
    }

    /**
     * Returns true only when the gift IDs match, both messages carry user info with equal user
     * IDs, and this instance's isContinuity is 1. For example, two messages with giftID 7 from
     * user ID "u1" are equal when this one has isContinuity 1 and unequal when it has 0.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoomGiftMessage) {
            RoomGiftMessage m = (RoomGiftMessage) o;
            // A message lacking user info never matches on sender id.
            final boolean uid = m.getUserInfo() != null && getUserInfo() != null
                    && TextUtils.equals(m.getUserInfo().getUserId(), getUserInfo().getUserId());
            final boolean gift = m.giftID == giftID;
            final boolean isCon = isContinuity == 1;

            // Logs the three partial results on every call, in the order gift, sender, continuity.
            AppLog.logError("room msg equal result " + gift + " ---- " + uid + " ---- isContinue ---- " + isCon);
            return gift && uid && isCon;
        }

        // Null and any other type never match.
        return false;
    }

}
