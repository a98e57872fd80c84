/*
 * Carries barrage text for a live room together with the sender's VIP details and user info,
 * registered under LSD:BarrageMessage. encode and the byte-array constructor exchange it as UTF-8
 * JSON, using the field names as keys. writeToParcel and the Parcel constructor copy it through a
 * Parcel in one fixed order. On both paths the user info comes from the base class and is handled
 * after the five own fields.
 */
package com.android.braberio.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.lesdo.util.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "LSD:BarrageMessage", flag = 16)
public class RoomBarrageMessage extends MessageContent {
    private String textContent;
    /**
     * vipLevel and isMaxVip are ints and the two super-VIP flags are booleans. Each keeps its Java
     * default, 0 or false, when the JSON lacks its key.
     */
    private int vipLevel;
    private int isMaxVip;
    private boolean superVip1;
    private boolean superVip2;


    public RoomBarrageMessage() {
    }

    public RoomBarrageMessage(String Content) {
        this.textContent = Content;
    }

    /**
     * Parses each of the five fields only when its key is present. It then parses the nested
     * "user" object, logs its user id and stores it. A JSONException is printed and keeps the
     * fields set before it.
     */
    public RoomBarrageMessage(byte [] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("textContent"))
                this.setTextContent(jsonObj.optString("textContent"));
            if (jsonObj.has("vipLevel"))
                this.setVipLevel(jsonObj.optInt("vipLevel"));
            if (jsonObj.has("isMaxVip"))
                this.setIsMaxVip(jsonObj.optInt("isMaxVip"));
            if (jsonObj.has("superVip1"))
                this.setSuperVip1(jsonObj.optBoolean("superVip1"));
            if (jsonObj.has("superVip2"))
                this.setSuperVip2(jsonObj.optBoolean("superVip2"));
            if (jsonObj.has("user")) {
                UserInfo userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"));
                LogUtil.d("jsonObj"+userInfo.getUserId());
                setUserInfo(userInfo);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Writes all five fields every time, so a receiver gets vipLevel 0 or a false flag as explicit
     * values instead of missing keys. The user object is added only when the base class provides
     * one.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("textContent", this.getTextContent());
            json.put("vipLevel", this.getVipLevel());
            json.put("isMaxVip", this.getIsMaxVip());
            json.put("superVip1", this.getSuperVip1());
            json.put("superVip2", this.getSuperVip2());

            if (this.getJSONUserInfo() != null)
                json.putOpt("user", this.getJSONUserInfo());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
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

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

	/**
	 * Lists every own field for logging, then appends the base class's own text.
	 */
	@Override
	public String toString() {
		return "RoomBarrageMessage{" +
          "textContent='" + textContent + '\'' +
          ", vipLevel=" + vipLevel +
          ", isMaxVip=" + isMaxVip +
          ", superVip1=" + superVip1 +
          ", superVip2=" + superVip2 +
          "} " + super.toString();
	}

	/**
	 * Field order must match the Parcel constructor. Each boolean travels as one byte, 1 for true
	 * and 0 for false.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textContent);
        dest.writeInt(this.vipLevel);
        dest.writeInt(this.isMaxVip);
        dest.writeByte(this.superVip1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.superVip2 ? (byte) 1 : (byte) 0);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    protected RoomBarrageMessage(Parcel in) {
        this.textContent = in.readString();
        this.vipLevel = in.readInt();
        this.isMaxVip = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.superVip1 = in.readByte() != 0;
        this.superVip2 = in.readByte() != 0;
        this.setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));
    }

    /**
     * Android finds this static field by name to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<RoomBarrageMessage> CREATOR = new Parcelable.Creator<RoomBarrageMessage>() {
        @Override
        public RoomBarrageMessage createFromParcel(Parcel source) {
            return new RoomBarrageMessage(source);
        }

        @Override
        public RoomBarrageMessage[] newArray(int size) {
            return new RoomBarrageMessage[size];
        }
    };
}
