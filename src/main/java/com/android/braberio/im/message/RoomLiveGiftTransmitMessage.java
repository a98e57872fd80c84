/*
 * Carries a gift-forwarding entry as an io.rong MessageContent with the same fields and JSON keys
 * as RoomLiveGiftSpotMessage: text, VIP level, a max-VIP int, user level, two boolean flags and
 * optional user info. Received UTF-8 JSON goes through the byte-array constructor, which also
 * restores user info from the "user" object via parseJsonToUserInfo. encode writes the same keys
 * back. CREATOR rebuilds instances through the protected Parcel constructor, which must read in
 * exactly the order writeToParcel writes.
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
 * 手机长按礼物消息转发【例如：我连续赠送了xxx xxx xxx】
 */


@MessageTag(value = "LSD:LiveGiftTransmitMessage", flag = 3)
public class RoomLiveGiftTransmitMessage extends MessageContent {

    private String textContent;
    private int vipLevel;//VIP等级
    private int isMaxVip;//是否是最高级别的vip
    private int userLevel;//用户等级
    /**
     * These stay false unless set by a payload, a Parcel or a setter.
     */
    private boolean superVip1 = false;
    private boolean superVip2 = false;
    public static final Creator<RoomLiveGiftTransmitMessage> CREATOR = new Creator<RoomLiveGiftTransmitMessage>() {
        @Override
        public RoomLiveGiftTransmitMessage createFromParcel(Parcel source) {
            return new RoomLiveGiftTransmitMessage(source);
        }

        @Override
        public RoomLiveGiftTransmitMessage[] newArray(int size) {
            return new RoomLiveGiftTransmitMessage[size];
        }
    };

    public RoomLiveGiftTransmitMessage(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Each field is assigned only when its key is present, so a partial payload keeps defaults for
     * the rest. optInt turns "vipLevel":"3" into 3 and "vip3" into 0. If the bytes are not valid
     * JSON, the error is printed and nothing is set.
     */
    public RoomLiveGiftTransmitMessage(byte[] data) {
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
            // Parsed after all plain fields, so a "user" value that is not an object throws into
            // the catch with text, levels and flags already filled in.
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

        // All six fields are written. A null textContent is omitted because put drops null values,
        // and it decodes back to null since the constructor reads only present keys.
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

        // Returns null only when UTF-8 cannot be used.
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
     * Prints the field values followed by the superclass string.
     */
    @Override
    public String toString() {
        return "NewRoomLiveGiftTransmitMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                "} " + super.toString();
    }

    /**
     * Flags are stored as single bytes, 1 or 0, after the text and the three ints, with user info
     * last. Changing this order requires the same change in the Parcel constructor.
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
     * Creates an empty message: null text, zero levels, both flags false.
     */
    public RoomLiveGiftTransmitMessage() {
    }

    /**
     * Any non-zero byte reads as true, matching the 1 written for true.
     */
    protected RoomLiveGiftTransmitMessage(Parcel in) {
        this.textContent = in.readString();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.userLevel = in.readInt();
        this.superVip1 = in.readByte() != 0;
        this.superVip2 = in.readByte() != 0;
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * No file descriptors in the Parcel, so no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
