/*
 * Carries a gift display entry as an io.rong MessageContent: display text, VIP level, a max-VIP
 * int, user level, two boolean flags and optional user info. Unlike the simpler messages, both
 * JSON directions cover user info: encode embeds it under "user", and the byte-array constructor
 * parses it back with parseJsonToUserInfo. writeToParcel and the protected Parcel constructor form
 * a second, order-sensitive path used by CREATOR. It has the same field set and JSON keys as
 * RoomLiveGiftTransmitMessage.
 */
package com.android.braberio.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间【礼物飞屏】
 */


@MessageTag(value = "LSD:LiveGiftSpotMessage", flag = 3)
public class RoomLiveGiftSpotMessage extends MessageContent {
    private String textContent;//飞屏中的  数据 目前是展示我送了某某某主播xx个某某礼物

    private int vipLevel;//VIP等级
    private int isMaxVip;//是否是最高级别的vip
    private int userLevel;//用户等级
    /**
     * Both flags default to false and stay so unless a payload or a setter changes them.
     */
    private boolean superVip1 = false;
    private boolean superVip2 = false;
    public static final Creator<RoomLiveGiftSpotMessage> CREATOR = new Creator<RoomLiveGiftSpotMessage>() {
        @Override
        public RoomLiveGiftSpotMessage createFromParcel(Parcel source) {
            return new RoomLiveGiftSpotMessage(source);
        }

        @Override
        public RoomLiveGiftSpotMessage[] newArray(int size) {
            return new RoomLiveGiftSpotMessage[size];
        }
    };

    public RoomLiveGiftSpotMessage(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Every key is optional; a missing one leaves its field at null, 0 or false. optBoolean
     * accepts the strings "true" and "false" too, so "superVip1":"true" sets true, while 1 leaves
     * it false. A parse failure is printed and leaves all defaults.
     */
    public RoomLiveGiftSpotMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if(jsonObject.has("textContent")) {
                textContent = jsonObject.optString("textContent");
            }
            if(jsonObject.has("vipLevel")) {
                vipLevel = jsonObject.optInt("vipLevel");
            }
            if(jsonObject.has("isMaxVip")) {
                isMaxVip = jsonObject.optInt("isMaxVip");
            }
            if(jsonObject.has("userLevel")) {
                userLevel = jsonObject.optInt("userLevel");
            }
            if(jsonObject.has("superVip1")) {
                superVip1 = jsonObject.optBoolean("superVip1");
            }
            if(jsonObject.has("superVip2")) {
                superVip2 = jsonObject.optBoolean("superVip2");
            }
            // This is checked last, so if "user" is not a JSON object, getJSONObject throws and
            // the exception is printed. All earlier fields are already set by then; only user info
            // is skipped.
            if(jsonObject.has("user")) {
                JSONObject user = jsonObject.getJSONObject("user");
                UserInfo userinfo = parseJsonToUserInfo(user);
                this.setUserInfo(userinfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // Booleans and ints are written even at default values; textContent is dropped when null,
        // since put removes null values.
        try {
            jsonObj.put("textContent", this.textContent);
            jsonObj.put("vipLevel", this.vipLevel);
            jsonObj.put("isMaxVip", this.isMaxVip);
            jsonObj.put("userLevel", this.userLevel);
            jsonObj.put("superVip1", this.superVip1);
            jsonObj.put("superVip2", this.superVip2);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only if UTF-8 is unsupported.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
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

    public int getUserLevel() {
        return userLevel;
    }

    public int getVipLevel() {
        return vipLevel;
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

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Appends the superclass string after the field values.
     */
    @Override
    public String toString() {
        return "RoomLiveGiftSpotMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                "} " + super.toString();
    }

    /**
     * Booleans go in as one byte each, 1 for true and 0 for false. The order text, VIP level,
     * max-VIP, user level, superVip1, superVip2, user info must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textContent);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.isMaxVip);
        dest.writeInt(this.userLevel);
        dest.writeByte(this.superVip1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.superVip2 ? (byte) 1 : (byte) 0);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Leaves every field at its default: text null, ints 0, flags false.
     */
    public RoomLiveGiftSpotMessage() {
    }

    /**
     * Reads in the same order as writeToParcel; any non-zero byte counts as true.
     */
    protected RoomLiveGiftSpotMessage(Parcel in) {
        this.textContent = in.readString();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.userLevel = in.readInt();
        this.superVip1 = in.readByte() != 0;
        this.superVip2 = in.readByte() != 0;
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * No file descriptors, so no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
