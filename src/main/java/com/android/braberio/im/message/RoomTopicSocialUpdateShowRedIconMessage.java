/*
 * Carries a single timestamp and the sender's user info, with no other payload. encode() and the
 * byte[] constructor exchange a UTF-8 JSON object with keys "timestamp" and "user";
 * writeToParcel() and the Parcel constructor exchange the same two values as a long followed by
 * the user info. Since no other constructor exists, the timestamp is set only through setTimestamp
 * or one of those two decoders.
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

@MessageTag(value = RoomTopicSocialUpdateShowRedIconMessage.LSD,
        flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RoomTopicSocialUpdateShowRedIconMessage extends MessageContent {
    /**
     * The annotation takes its value from this constant, so code that matches the message type by
     * name can reference it and stay in step with the tag.
     */
    public static final String LSD = "LSD:TopicSocialUpdateShowRedIcon";

    /**
     * Boxed so it can be null; a null value is left out of the JSON because put removes the key,
     * and decoding such a payload keeps it null.
     */
    private Long timestamp;

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("timestamp", timestamp);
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


    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "RoomTopicSocialUpdateShowRedIconMessage{" +
                "timestamp='" + timestamp + '\'' +
                "} " + super.toString();
    }

    public static final Creator<RoomTopicSocialUpdateShowRedIconMessage> CREATOR = new Creator<RoomTopicSocialUpdateShowRedIconMessage>() {
        @Override
        public RoomTopicSocialUpdateShowRedIconMessage createFromParcel(Parcel source) {
            return new RoomTopicSocialUpdateShowRedIconMessage(source);
        }

        @Override
        public RoomTopicSocialUpdateShowRedIconMessage[] newArray(int size) {
            return new RoomTopicSocialUpdateShowRedIconMessage[size];
        }
    };

    public RoomTopicSocialUpdateShowRedIconMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("timestamp"))
                timestamp = jsonObj.optLong("timestamp");
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected RoomTopicSocialUpdateShowRedIconMessage(Parcel in) {
        // Unboxes into the field, so after a Parcel round trip the timestamp is never null.
        this.timestamp = in.readLong();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null timestamp is written as 0, the same value optLong gives for an unconvertible one.
        parcel.writeLong(timestamp == null ? 0L : timestamp);
        ParcelUtils.writeToParcel(parcel, getUserInfo());
    }
}
