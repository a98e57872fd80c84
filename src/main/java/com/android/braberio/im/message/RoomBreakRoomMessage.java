/*
 * Carries a text message tagged LSD:BreakRoomMessage together with the sender's user info. It
 * converts to and from UTF-8 JSON through encode and the byte-array constructor. It converts to
 * and from a Parcel through writeToParcel, the Parcel constructor and CREATOR, which share one
 * field order.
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

@MessageTag(value = "LSD:BreakRoomMessage", flag = 16)
public class RoomBreakRoomMessage extends MessageContent {

    private String textContent;


    public RoomBreakRoomMessage() {
    }

    public RoomBreakRoomMessage(String Content) {
        this.textContent = Content;
    }

    /**
     * Reads textContent and the nested "user" object only when their keys are present, so absent
     * keys leave them null. A JSONException is printed and keeps what was read before it.
     */
    public RoomBreakRoomMessage(byte [] data) {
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
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Emits textContent, plus the user object when the base class has one, under the keys the
     * byte-array constructor reads. Returns UTF-8 bytes, or null only when that conversion throws.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("textContent", this.getTextContent());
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Text goes first and user info second, matching the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    protected RoomBreakRoomMessage(Parcel in) {
        this.textContent = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android finds this static field by name to rebuild the message from a Parcel.
     */
    public static final Parcelable.Creator<RoomBreakRoomMessage> CREATOR = new Parcelable.Creator<RoomBreakRoomMessage>() {
        @Override
        public RoomBreakRoomMessage createFromParcel(Parcel source) {
            return new RoomBreakRoomMessage(source);
        }

        @Override
        public RoomBreakRoomMessage[] newArray(int size) {
            return new RoomBreakRoomMessage[size];
        }
    };
}
