/*
 * Holds a text notice together with the sender's user info, registered under LSD:AttentionMessage.
 * It converts to and from UTF-8 JSON through encode and the byte-array constructor. It converts to
 * and from an Android Parcel through writeToParcel, the Parcel constructor and CREATOR, which
 * share one field order.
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

@MessageTag(value = "LSD:AttentionMessage", flag = 16)
public class RoomAttentionMessage extends MessageContent {

    private String textContent;


    public RoomAttentionMessage() {
    }

    public RoomAttentionMessage(String Content) {
        this.textContent = Content;
    }

    /**
     * Reads textContent and the nested "user" object only when their keys are present, so absent
     * keys leave those fields null. A JSONException is printed and keeps whatever was read before
     * it.
     */
    public RoomAttentionMessage(byte [] data) {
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
     * byte-array constructor reads. Yields UTF-8 bytes, or null only when that conversion throws.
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

	@Override
	public String toString() {
		return "RoomAttentionMessage{" +
          "textContent='" + textContent + '\'' +
          "} " + super.toString();
	}

	/**
	 * Text goes first and user info second; the Parcel constructor reads them in this same order.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    protected RoomAttentionMessage(Parcel in) {
        this.textContent = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));
    }

    /**
     * Android finds this static field by name to recreate the message from a Parcel.
     */
    public static final Parcelable.Creator<RoomAttentionMessage> CREATOR = new Parcelable.Creator<RoomAttentionMessage>() {
        @Override
        public RoomAttentionMessage createFromParcel(Parcel source) {
            return new RoomAttentionMessage(source);
        }

        @Override
        public RoomAttentionMessage[] newArray(int size) {
            return new RoomAttentionMessage[size];
        }
    };
}
