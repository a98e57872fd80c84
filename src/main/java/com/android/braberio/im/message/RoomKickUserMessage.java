/*
 * Tells a live room that a user is kicked, as a Rong IM custom message: the kicked user's id
 * travels under the JSON key "byKickUserId" and the sender's UserInfo under "user". encode and the
 * byte[] constructor handle the sent form, while writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, copy it within the app.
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
 * 自定义消息 —— 踢人 <br/>
 * userInfo user 定义为踢人  <br/>
 * userId 被踢人ID <br/>
 * byKickUserId
 */
@MessageTag(value = "LSD:KickUserMessage", flag = 3)
public class RoomKickUserMessage extends MessageContent {

    // 被踢人ID
    private String byKickUserId;

    public RoomKickUserMessage() {
    }

    /**
     * Sets only the target id; sender UserInfo is attached separately through the inherited setter
     * if it is to be sent.
     */
    public RoomKickUserMessage(String byKickUserId) {
        this.byKickUserId = byKickUserId;
    }

    /**
     * An absent "byKickUserId" leaves the id null. The id is read before "user", so a non-object
     * "user" value is caught with the id already set.
     */
    public RoomKickUserMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if(jsonObj.has("byKickUserId")){
                byKickUserId = (jsonObj.optString("byKickUserId"));
            }
            if(jsonObj.has("user")){
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null id is dropped by put and decodes back to null; returns null only if UTF-8 is
     * unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("byKickUserId", byKickUserId);
            if(getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getByKickUserId() {
        return byKickUserId;
    }

    public void setByKickUserId(String byKickUserId) {
        this.byKickUserId = byKickUserId;
    }

    @Override
    public String toString() {
        return "RoomKickUserMessage{" +
                "byKickUserId='" + byKickUserId + '\'' +
                "} " + super.toString();
    }

    /**
     * Reads the id, then UserInfo, the same order writeToParcel writes them.
     */
    protected RoomKickUserMessage(Parcel in) {
        byKickUserId = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(byKickUserId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RoomKickUserMessage> CREATOR = new Parcelable.Creator<RoomKickUserMessage>() {
        @Override
        public RoomKickUserMessage createFromParcel(Parcel in) {
            return new RoomKickUserMessage(in);
        }

        @Override
        public RoomKickUserMessage[] newArray(int size) {
            return new RoomKickUserMessage[size];
        }
    };
}
