/*
 * Carries one text string plus optional user info as an io.rong MessageContent. encode turns both
 * into UTF-8 JSON, and the byte-array constructor reads back only the text. writeToParcel and the
 * Parcel constructor round-trip both fields in a fixed order through CREATOR.
 */
package com.android.braberio.im.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomLiveCharmLevelMessage extends MessageContent {
    private String textContent;
    public static final Creator<RoomLiveCharmLevelMessage> CREATOR = new Creator<RoomLiveCharmLevelMessage>() {
        @Override
        public RoomLiveCharmLevelMessage createFromParcel(Parcel source) {
            return new RoomLiveCharmLevelMessage(source);
        }

        @Override
        public RoomLiveCharmLevelMessage[] newArray(int size) {
            return new RoomLiveCharmLevelMessage[size];
        }
    };

    public RoomLiveCharmLevelMessage(String textContent) {
        this.textContent = textContent;
    }

    /**
     * textContent is read unconditionally, so a missing key gives an empty string via optString
     * rather than null. A parse failure is printed and leaves textContent null.
     */
    public RoomLiveCharmLevelMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.has("textContent");
            this.textContent = jsonObject.optString("textContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // A null textContent is left out of the JSON because put removes null values, so decoding
        // that payload yields an empty string.
        try {
            jsonObj.put("textContent", this.textContent);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only when UTF-8 encoding is unavailable.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Text first, then user info; the Parcel constructor must read in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public RoomLiveCharmLevelMessage(Parcel in) {
        this.textContent = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * No file descriptors are written, so no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
