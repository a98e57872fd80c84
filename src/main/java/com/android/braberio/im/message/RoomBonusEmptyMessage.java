/*
 * Carries a bonus notice tagged LSD:BonusEmptyMessage. It holds a bonus id, a title, a sender
 * picture MD5 string and a userName value, plus the sender's user info from the base class. encode
 * and the byte-array constructor exchange it as UTF-8 JSON under each field's own name.
 * writeToParcel and the Parcel constructor copy it through a Parcel in the same field order.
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
 * BonusEmpty Message.
 *
 */
@MessageTag(value = "LSD:BonusEmptyMessage", flag = 3)
public class RoomBonusEmptyMessage extends MessageContent {
    private String bonusId;// 红包Id
    /**
     * Set and read through setLiveRoomId and getLiveRoomId, while the JSON key and the Parcel slot
     * both use userName.
     */
    private String userName; // 房间Id
    private String senderPicIdMD5; // 发送者头像MD5
    private String bonusTitle; //红包标题

    /**
     * Sets each field only when its key is present; the "userName" key is routed through
     * setLiveRoomId. The nested "user" object is parsed last, and a JSONException is printed while
     * the fields read before it are kept.
     */
    public RoomBonusEmptyMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("bonusId"))
                this.setBonusId(jsonObj.optString("bonusId"));
            if (jsonObj.has("userName"))
                this.setLiveRoomId(jsonObj.optString("userName"));
            if (jsonObj.has("senderPicIdMD5"))
                this.setSenderPicIdMD5(jsonObj.optString("senderPicIdMD5"));
            if (jsonObj.has("bonusTitle"))
                this.setBonusTitle(jsonObj.optString("bonusTitle"));
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the four fields and, when the base class has one, the user object under the keys the
     * byte-array constructor reads. Returns UTF-8 bytes, or null only if that conversion throws.
     */
    @Override
    public byte[] encode() {

        JSONObject json = new JSONObject();
        try {
            json.put("bonusId", this.getBonusId());
            json.put("userName", this.getLiveRoomId());
            json.put("senderPicIdMD5", this.getSenderPicIdMD5());
            json.put("bonusTitle", this.getBonusTitle());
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

    public String getBonusId() {
        return bonusId;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public String getLiveRoomId() {
        return userName;
    }



    public String getSenderPicIdMD5() {
        return senderPicIdMD5;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public void setLiveRoomId(String userName) {

        this.userName = userName;
    }



    public void setSenderPicIdMD5(String senderPicIdMD5) {
        this.senderPicIdMD5 = senderPicIdMD5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor; both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bonusId);
        dest.writeString(this.userName);
        dest.writeString(this.senderPicIdMD5);
        dest.writeString(this.bonusTitle);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Reads back in the order writeToParcel wrote: bonusId, userName, senderPicIdMD5, bonusTitle,
     * then user info.
     */
    protected RoomBonusEmptyMessage(Parcel in) {
        this.bonusId = in.readString();
        this.userName = in.readString();
        this.senderPicIdMD5 = in.readString();
        this.bonusTitle = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android finds this static field by name to recreate the message from a Parcel.
     */
    public static final Parcelable.Creator<RoomBonusEmptyMessage> CREATOR = new Parcelable.Creator<RoomBonusEmptyMessage>() {
        @Override
        public RoomBonusEmptyMessage createFromParcel(Parcel source) {
            return new RoomBonusEmptyMessage(source);
        }

        @Override
        public RoomBonusEmptyMessage[] newArray(int size) {
            return new RoomBonusEmptyMessage[size];
        }
    };
}
