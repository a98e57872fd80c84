/*
 * Carries an anchor upgrade prompt as an io.rong MessageContent: an income string, an alert flag,
 * a user level and a user name. Received payloads arrive as UTF-8 JSON bytes and are decoded by
 * the byte-array constructor, encode builds the outgoing bytes, and in-process transfer goes
 * through writeToParcel and the Parcel constructor via CREATOR. The JSON and Parcel paths are
 * separate, and each needs its write and read sides kept in step.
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
 * 主播【升级】提示
 */


@MessageTag(value = "LSD:LiveAnchorRatingMessage", flag = 3)
public class RoomLiveAnchorRatingMessage extends MessageContent {
    public String doIncome;//截至当前收益多少恋豆
    public int isUpLevelAlert;//是否需要弹板
    public int userLevel;//当前用户等级
    public String userName;//需要升级提示的用户名
    /**
     * Used by Android to rebuild instances from a Parcel through the Parcel constructor below.
     */
    public static final Creator<RoomLiveAnchorRatingMessage> CREATOR = new Creator<RoomLiveAnchorRatingMessage>() {
        @Override
        public RoomLiveAnchorRatingMessage createFromParcel(Parcel source) {
            return new RoomLiveAnchorRatingMessage(source);
        }

        @Override
        public RoomLiveAnchorRatingMessage[] newArray(int size) {
            return new RoomLiveAnchorRatingMessage[size];
        }
    };

    public RoomLiveAnchorRatingMessage(String doIncome) {
        this.doIncome = doIncome;
    }

    /**
     * Keys absent from the JSON leave their field at 0 or null, except doIncome, which optString
     * sets to an empty string. A parse failure is only printed, so all fields stay at their
     * defaults. optInt coerces numeric strings: "userLevel":"5" gives 5, while "abc" gives 0.
     */
    public RoomLiveAnchorRatingMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.has("doIncome");
            doIncome = jsonObject.optString("doIncome");
            if(jsonObject.has("isUpLevelAlert")) {
                isUpLevelAlert = jsonObject.optInt("isUpLevelAlert");
            }
            if(jsonObject.has("userLevel")) {
                userLevel = jsonObject.optInt("userLevel");
            }
            if(jsonObject.has("userName")) {
                userName = jsonObject.optString("userName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        // A null String is dropped by put instead of being written as JSON null, so the receiver
        // sees that key as absent.
        try {
            jsonObj.put("doIncome", this.doIncome);
            jsonObj.put("isUpLevelAlert", this.isUpLevelAlert);
            jsonObj.put("userLevel", this.userLevel);
            jsonObj.put("userName", this.userName);
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null only if UTF-8 is unsupported.
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    public String getDoIncome() {
        return doIncome;
    }

    public int getIsUpLevelAlert() {
        return isUpLevelAlert;
    }


    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }


    public void setDoIncome(String doIncome) {
        this.doIncome = doIncome;
    }

    public void setIsUpLevelAlert(int isUpLevelAlert) {
        this.isUpLevelAlert = isUpLevelAlert;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Write order is income, alert flag, level, name, then user info; the Parcel constructor must
     * read in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.doIncome);
        dest.writeInt(this.isUpLevelAlert);
        dest.writeInt(this.userLevel);
        dest.writeString(this.userName);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public RoomLiveAnchorRatingMessage(Parcel in) {
        this.doIncome = in.readString();
        this.isUpLevelAlert = in.readInt();
        this.userLevel = in.readInt();
        this.userName = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Nothing in the Parcel is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
