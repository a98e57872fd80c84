/*
 * Carries a chat text plus the sender's VIP and level attributes and user info, with two matching
 * serializations. encode() and the byte[] constructor exchange a UTF-8 JSON object whose keys
 * equal the field names, and writeToParcel() and the Parcel constructor exchange the same fields
 * in one fixed order. Each decoded field is assigned only when its key is present, so absent keys
 * leave the field at its declared default. The tag uses the STATUS flag rather than the ISCOUNTED
 * | ISPERSISTED pair.
 */
package com.android.braberio.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:直播间-文本消息
 */
@MessageTag(value = "LSD:TextMessage",
        flag = MessageTag.STATUS)
public class RoomTextMessage extends MessageContent {

    private String textContent;
    /**
     * vip级别
     */
    private int vipLevel;
    private int isMaxVip;
    /**
     * 等级
     */
    private int userLevel;

    private boolean superVip1;
    private boolean superVip2;
    /**
     * Defaults to "0", so a message whose setter is never called still encodes "buyGuardMsg":"0",
     * and a decoded payload without that key keeps "0" instead of null.
     */
    private String buyGuardMsg = "0";

    /**
     * Leaves every field at its default: null text, zero for the ints, false for the flags and "0"
     * for buyGuardMsg.
     */
    public RoomTextMessage() {
    }

    public RoomTextMessage(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null textContent removes the key instead of writing JSON null, so after decoding
            // that field stays null; the primitive fields are always written.
            jsonObject.put("textContent", textContent);
            jsonObject.put("vipLevel", vipLevel);
            jsonObject.put("isMaxVip", isMaxVip);
            jsonObject.put("userLevel", userLevel);
            jsonObject.put("superVip1", superVip1);
            jsonObject.put("superVip2", superVip2);
            jsonObject.put("buyGuardMsg", buyGuardMsg);
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

    }


    public String getBuyGuardMsg() {
        return buyGuardMsg;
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

    public void setBuyGuardMsg(String buyGuardMsg) {
        this.buyGuardMsg = buyGuardMsg;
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

    @Override
    public String toString() {
        // Appends super.toString(), so the output ends with whatever MessageContent prints.
        return "RoomTextMessage{" +
                "textContent='" + textContent + '\'' +
                ", vipLevel=" + vipLevel +
                ", isMaxVip=" + isMaxVip +
                ", userLevel=" + userLevel +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                ", buyGuardMsg=" + buyGuardMsg +
                "} " + super.toString();
    }

    public static final Parcelable.Creator<RoomTextMessage> CREATOR = new Parcelable.Creator<RoomTextMessage>() {
        @Override
        public RoomTextMessage createFromParcel(Parcel source) {
            return new RoomTextMessage(source);
        }

        @Override
        public RoomTextMessage[] newArray(int size) {
            return new RoomTextMessage[size];
        }
    };

    public RoomTextMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("textContent"))
                textContent = jsonObj.optString("textContent");
            if (jsonObj.has("vipLevel"))
                vipLevel = jsonObj.optInt("vipLevel");
            if (jsonObj.has("isMaxVip"))
                isMaxVip = jsonObj.optInt("isMaxVip");
            if (jsonObj.has("userLevel"))
                userLevel = jsonObj.optInt("userLevel");
            if (jsonObj.has("superVip1"))
                superVip1 = jsonObj.optBoolean("superVip1");
            if (jsonObj.has("superVip2"))
                superVip2 = jsonObj.optBoolean("superVip2");
            if (jsonObj.has("buyGuardMsg"))
                buyGuardMsg = jsonObj.optString("buyGuardMsg");
            if (jsonObj.has("user")) {
                // getJSONObject throws if "user" holds something other than an object; the catch
                // below then ends decoding, but since this is the last key read, every other field
                // is already set.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected RoomTextMessage(Parcel in) {
        this.textContent = in.readString();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        this.userLevel = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false, matching writeToParcel; any
        // nonzero byte reads as true.
        this.superVip1 = in.readByte() != 0;
        this.superVip2 = in.readByte() != 0;
        this.buyGuardMsg = in.readString();
        // User info is read last because writeToParcel writes it last; this constructor and
        // writeToParcel must list the same fields in the same order and types.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(textContent);
        parcel.writeInt(vipLevel);
        parcel.writeInt(isMaxVip);
        parcel.writeInt(userLevel);
        parcel.writeByte(superVip1 ? (byte) 1 : (byte) 0);
        parcel.writeByte(superVip2 ? (byte) 1 : (byte) 0);
        parcel.writeString(buyGuardMsg);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }
}
