/*
 * Holds one string amount and the sender's user info, and converts it both to and from a UTF-8
 * JSON payload and to and from an Android Parcel. encode() and the byte[] constructor are the JSON
 * pair, keyed "doCoins" and "user"; writeToParcel() and the Parcel constructor are the Parcel
 * pair, which must read fields in the exact order they were written.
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
 * Description:直播间 -- 抢红包广播消息
 */
@MessageTag(value = "LSD:BonusGrabMessage",
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RoomSnatchSucceedMessage extends MessageContent {

    private String doCoins;


    public RoomSnatchSucceedMessage(String doCoins) {
        this.doCoins = doCoins;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key rather than storing JSON null, so a
            // null doCoins produces a payload without "doCoins", and decoding it leaves the field
            // null.
            jsonObject.put("doCoins", doCoins);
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
            // Reached only if UTF-8 is unsupported, and every Java platform is required to support
            // it.
            return null;
        }

    }

    public String getDoCoins() {
        return doCoins;
    }

    public void setDoCoins(String doCoins) {
        this.doCoins = doCoins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(doCoins);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }


    /**
     * The Android Parcel machinery recreates messages through this object; createFromParcel
     * delegates to the Parcel constructor, which must mirror writeToParcel.
     */
    public static final Creator<RoomSnatchSucceedMessage> CREATOR = new Creator<RoomSnatchSucceedMessage>() {
        @Override
        public RoomSnatchSucceedMessage createFromParcel(Parcel source) {
            return new RoomSnatchSucceedMessage(source);
        }

        @Override
        public RoomSnatchSucceedMessage[] newArray(int size) {
            return new RoomSnatchSucceedMessage[size];
        }
    };

    public RoomSnatchSucceedMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("doCoins"))
                doCoins = jsonObj.optString("doCoins");
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected RoomSnatchSucceedMessage(Parcel in) {
        // Reads in the same order writeToParcel writes, the string first and then the user info;
        // swapping either side misaligns the reads.
        this.doCoins = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }

}
