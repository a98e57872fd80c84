/*
 * Carries one sticker id through RongCloud: encode writes it, plus the sender's UserInfo when set,
 * as UTF-8 JSON, and the byte[] constructor reads that JSON back. The Parcel constructor and
 * writeToParcel move the same two values through a Parcel in a fixed order.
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
 * A sticker (custom face) in a private chat: the sticker's id, sent as UTF-8 JSON with an optional "user".
 */
@MessageTag(value = "LSD:StickerMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ChatStickerMessage extends MessageContent {
    private String stickerId;

    public ChatStickerMessage(String stickerId) {
        this.stickerId = stickerId;
    }

    /**
     * A body that fails to parse is printed, not thrown, and leaves stickerId null with no user
     * set.
     */
    public ChatStickerMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            // The null fallback keeps an absent id as null instead of an empty string.
            stickerId = json.optString("stickerId", null);
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    protected ChatStickerMessage(Parcel in) {
        // Reads in the order writeToParcel writes: the id first, then the UserInfo.
        stickerId = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getStickerId() {
        return stickerId;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt drops a null id, so the key is missing and decoding yields null again.
            json.putOpt("stickerId", stickerId);
            if (getJSONUserInfo() != null) json.putOpt("user", getJSONUserInfo());
            return json.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers can receive null here.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stickerId);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Parcelable.Creator<ChatStickerMessage> CREATOR = new Parcelable.Creator<ChatStickerMessage>() {
        @Override
        public ChatStickerMessage createFromParcel(Parcel source) {
            return new ChatStickerMessage(source);
        }

        @Override
        public ChatStickerMessage[] newArray(int size) {
            return new ChatStickerMessage[size];
        }
    };
}
