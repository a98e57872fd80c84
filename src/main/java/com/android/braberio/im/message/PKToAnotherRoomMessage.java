/*
 * Carries a gift event sent into another live room, tagged LSD:PkMsgToAnotherRoomMessage. It holds
 * a gift id, the originating live user id, a continuous count and the sender's user info from the
 * base class. encode and the byte-array constructor exchange it as UTF-8 JSON, and writeToParcel
 * and the Parcel constructor copy it through a Parcel in a fixed order. equals treats two messages
 * as the same gift when their gift id and sender id agree.
 */
package com.android.braberio.im.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GIFT Message.
 *
 */
@MessageTag(value = "LSD:PkMsgToAnotherRoomMessage", flag = 3)
public class PKToAnotherRoomMessage extends MessageContent {


    /**
     * The two ints keep their Java default of 0 when the JSON lacks their keys, so a decoded 0
     * cannot be told apart from a missing value.
     */
    private int giftID;
    private String originLiveUserID;
    private int continuousNum;

    /**
     * Reads each key only when it is present and rebuilds the user info from the nested "user"
     * object with the base class's parser. A JSONException is printed and stops parsing, keeping
     * whatever was set before it.
     */
    public PKToAnotherRoomMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("giftID"))
                this.setGiftID(jsonObj.optInt("giftID"));
            if (jsonObj.has("originLiveUserID"))
                this.setOriginLiveUserID(jsonObj.optString("originLiveUserID"));
            if (jsonObj.has("continuousNum"))
                this.setContinuousNum(jsonObj.optInt("continuousNum"));

            // getJSONObject throws a JSONException when "user" is not an object, which ends
            // parsing here with the three earlier fields already set.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty message for callers that fill it with setters before sending.
     */
    public PKToAnotherRoomMessage() {}


    /**
     * Writes giftID, originLiveUserID and continuousNum under the keys the byte-array constructor
     * reads, and adds the user object only when the base class yields one. Returns UTF-8 bytes, or
     * null only if that conversion throws.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {

            json.put("giftID", this.getGiftID());
            json.put("originLiveUserID", this.getOriginLiveUserID());
            json.put("continuousNum", this.getContinuousNum());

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

    /**
     * Only the gift id and the sender's user id are compared; continuousNum and originLiveUserID
     * are ignored. For example, gift 7 from user u1 with count 1 equals gift 7 from u1 with count
     * 5, but it does not equal gift 7 from u2.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof PKToAnotherRoomMessage) {
          PKToAnotherRoomMessage other = (PKToAnotherRoomMessage) obj;
          // Messages without user info match only others that also lack it.
          UserInfo otherUser = other.getUserInfo();
          UserInfo user = getUserInfo();
          // TextUtils.equals treats two null user ids as equal, so two user infos that both lack
          // an id still match.
          boolean sameUserID = otherUser != null && user != null
                  ? TextUtils.equals(otherUser.getUserId(), user.getUserId())
                  : otherUser == user;
          boolean sameGiftID = other.giftID == giftID;
          return sameGiftID && sameUserID;
      }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    public int getGiftID() {
        return giftID;
    }

    public String getOriginLiveUserID() {
        return originLiveUserID;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public void setOriginLiveUserID(String originLiveUserID) {
        this.originLiveUserID = originLiveUserID;
    }

	@Override
	public String toString() {
	  return "RoomGiftMessage{" +
          "giftID=" + giftID +
          "originLiveUserID=" + originLiveUserID +
          "continuousNum=" + continuousNum + "} " + super.toString();
	}

	/**
	 * Order must match the Parcel constructor: int, string, int, then user info.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.giftID);
        dest.writeString(this.originLiveUserID);
        dest.writeInt(this.continuousNum);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    protected PKToAnotherRoomMessage(Parcel in) {
        this.giftID = in.readInt();
        this.originLiveUserID = in.readString();
        this.continuousNum = in.readInt();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static final Parcelable.Creator<PKToAnotherRoomMessage> CREATOR = new Parcelable.Creator<PKToAnotherRoomMessage>() {
        @Override
        public PKToAnotherRoomMessage createFromParcel(Parcel source) {
            return new PKToAnotherRoomMessage(source);
        }

        @Override
        public PKToAnotherRoomMessage[] newArray(int size) {
            return new PKToAnotherRoomMessage[size];
        }
    };
}
