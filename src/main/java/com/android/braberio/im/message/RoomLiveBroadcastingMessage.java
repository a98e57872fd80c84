/*
 * Carries a single int status as an io.rong MessageContent. encode writes status plus any attached
 * user info as UTF-8 JSON, and the byte-array constructor reads back only status. writeToParcel
 * and the private Parcel constructor round-trip both values in a fixed order.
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
 * 直播间【推流中断】【继续播放】【禁播提示】
 */


@MessageTag(value = "LSD:LiveBroadcastingMessage", flag = 3)
public class RoomLiveBroadcastingMessage extends MessageContent {
    public int status ;
    public static final Creator<RoomLiveBroadcastingMessage> CREATOR = new Creator<RoomLiveBroadcastingMessage>() {
        @Override
        public RoomLiveBroadcastingMessage createFromParcel(Parcel source) {
            return new RoomLiveBroadcastingMessage(source);
        }

        @Override
        public RoomLiveBroadcastingMessage[] newArray(int size) {
            return new RoomLiveBroadcastingMessage[size];
        }
    };

    public RoomLiveBroadcastingMessage(int status) {
        this.status = status;
    }

    /**
     * status stays 0 when the key is missing or non-numeric, or when the payload fails to parse,
     * so 0 cannot be told apart from a missing value. "status":"2" still yields 2 through optInt
     * coercion.
     */
    public RoomLiveBroadcastingMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("status")) {
                status = jsonObject.optInt("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // status is written even when 0; user is added only when user info is attached.
        try {
            jsonObj.put("status", this.status);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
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


    public int getStatus() {
        return status;
    }


    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Status first, then user info; the private constructor reads them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    private RoomLiveBroadcastingMessage(Parcel in) {
        this.status = in.readInt();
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
