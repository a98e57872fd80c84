/*
 * Carries a prompt about an audience member as an io.rong MessageContent holding an int and a
 * name. The byte-array constructor decodes received UTF-8 JSON and encode produces it.
 * writeToParcel and the private Parcel constructor, which is reached only through CREATOR, handle
 * in-process transfer, and both pairs must stay symmetric.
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
 * 观众【连麦】前提示
 */


@MessageTag(value = "LSD:LiveAudienceLianMaiMessage", flag = 3)
public class RoomLiveAudienceLianMaiMessage extends MessageContent {
    public int audience;
    public String audienceName;//连麦的用户
    public static final Creator<RoomLiveAudienceLianMaiMessage> CREATOR = new Creator<RoomLiveAudienceLianMaiMessage>() {
        @Override
        public RoomLiveAudienceLianMaiMessage createFromParcel(Parcel source) {
            return new RoomLiveAudienceLianMaiMessage(source);
        }

        @Override
        public RoomLiveAudienceLianMaiMessage[] newArray(int size) {
            return new RoomLiveAudienceLianMaiMessage[size];
        }
    };

    public RoomLiveAudienceLianMaiMessage(String audienceName) {
        this.audienceName = audienceName;
    }

    /**
     * Each key is read only when present, so a missing key leaves audience at 0 and audienceName
     * at null. A JSON parse failure is printed and leaves both at those defaults. Any "user" entry
     * is not read here.
     */
    public RoomLiveAudienceLianMaiMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("audience")) {
                audience = jsonObject.optInt("audience");
            }
            if (jsonObject.has("audienceName")) {
                audienceName = jsonObject.optString("audienceName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // audienceName is omitted from the output when null, since put removes null values; the
        // user entry appears only when user info is attached.
        try {
            jsonObj.put("audience", this.audience);
            jsonObj.put("audienceName", this.audienceName);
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


    public int getAudience() {
        return audience;
    }

    public String getAudienceName() {
        return audienceName;
    }

    public void setAudience(int audience) {
        this.audience = audience;
    }

    public void setAudienceName(String audienceName) {
        this.audienceName = audienceName;
    }

    /**
     * Order is audience, name, then user info, matching the private constructor below field for
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.audience);
        dest.writeString(this.audienceName);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Private, so Parcel decoding happens only through CREATOR.
     */
    private RoomLiveAudienceLianMaiMessage(Parcel in) {
        this.audience = in.readInt();
        this.audienceName = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Reports no file descriptors in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
