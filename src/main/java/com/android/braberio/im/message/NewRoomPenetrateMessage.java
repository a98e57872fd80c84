/*
 * Carries a gift notice for a live room as message content for the io.rong IM library, registered
 * under the tag LSD:LiveGiftMessage. The seven string fields move along two paths. One is JSON
 * text in UTF-8 bytes, built by encode and read back by the byte-array constructor. The other is
 * an Android Parcel, written by writeToParcel and read by the private Parcel constructor, which
 * CREATOR calls. The Parcel path also carries the base class's user info, written last and read
 * last.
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
 * GIFT Message.
 *
 */
@MessageTag(value = "LSD:LiveGiftMessage", flag = 3)
public class NewRoomPenetrateMessage extends MessageContent{

    /**
     * Each field can be set directly or through its setter, and each stays null unless the decoded
     * JSON, the Parcel or a caller supplies it.
     */
    public String sendUserId;
    public String sendUserName;
    public String giftName;
    public String giftIcon;
    public String liveUserId;
    public String liveUserName;
    public String textContent;

    /**
     * Rebuilds a message from bytes in the form encode produces. Each field is set only when its
     * key is present, so a missing key leaves that field null. A JSONException is printed and ends
     * parsing, leaving the fields set so far, so a partly filled message is returned instead of an
     * exception being thrown.
     */
    public NewRoomPenetrateMessage(byte[] data) {
        String jsonStr = null;
        try {
            // The bytes are decoded as UTF-8, the same charset encode writes with.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("sendUserId"))
                this.setSendUserId(jsonObj.optString("sendUserId"));
            if (jsonObj.has("sendUserName"))
                this.setSendUserName(jsonObj.optString("sendUserName"));
            if (jsonObj.has("giftName"))
                this.setGiftName(jsonObj.optString("giftName"));
            if (jsonObj.has("giftIcon"))
                this.setGiftIcon(jsonObj.optString("giftIcon"));
            if (jsonObj.has("liveUserId"))
                this.setLiveUserId(jsonObj.optString("liveUserId"));
            if (jsonObj.has("liveUserName"))
                this.setLiveUserName(jsonObj.optString("liveUserName"));
            if (jsonObj.has("textContent"))
                this.setTextContent(jsonObj.optString("textContent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a message holding only text; every other field and the user info stay null until
     * something sets them.
     */
    public NewRoomPenetrateMessage(String Content) {
        this.textContent = Content;
    }

    /**
     * Serializes the seven fields as one JSON object, using the same keys the byte-array
     * constructor looks for, and adds the base class's JSON user info under "user" when it is
     * present. The result is UTF-8 bytes; the method returns null only if the UTF-8 conversion
     * throws.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("sendUserId", this.getSendUserId());
            json.put("sendUserName", this.getSendUserName());
            json.put("giftName", this.getGiftName());
            json.put("giftIcon", this.getGiftIcon());
            json.put("liveUserId", this.getLiveUserId());
            json.put("liveUserName", this.getLiveUserName());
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

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String ciftName) {
        this.giftName = ciftName;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }



    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * No file descriptors are written into the Parcel, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back in the same order.
     * Adding, removing or reordering a field here needs the same change there, or every later
     * value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sendUserId);
        dest.writeString(this.sendUserName);
        dest.writeString(this.giftName);
        dest.writeString(this.giftIcon);
        dest.writeString(this.liveUserId);
        dest.writeString(this.liveUserName);
        dest.writeString(this.textContent);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    /**
     * Private, so rebuilding from a Parcel goes through CREATOR.
     */
    private NewRoomPenetrateMessage(Parcel in) {
        this.sendUserId = in.readString();
        this.sendUserName = in.readString();
        this.giftName = in.readString();
        this.giftIcon = in.readString();
        this.liveUserId = in.readString();
        this.liveUserName = in.readString();
        this.textContent = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android looks up this static field by name to rebuild the message from a Parcel; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<NewRoomPenetrateMessage> CREATOR = new Parcelable.Creator<NewRoomPenetrateMessage>() {
        @Override
        public NewRoomPenetrateMessage createFromParcel(Parcel source) {
            return new NewRoomPenetrateMessage(source);
        }

        @Override
        public NewRoomPenetrateMessage[] newArray(int size) {
            return new NewRoomPenetrateMessage[size];
        }
    };
}
