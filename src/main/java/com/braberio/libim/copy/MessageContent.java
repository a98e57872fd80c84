/*
 * Narrows the library's user info to ImUserWithUri and gives it a JSON form of its own.
 * getUserInfo converts any other UserInfo on read, and getJSONUserInfo writes id, name, portrait
 * and alias. parseJsonToUserInfo reads the same keys back. Parcelling writes only the encode()
 * bytes, so a subclass's encode decides what survives a parcel.
 */
package com.braberio.libim.copy;

import android.net.Uri;
import android.os.Parcel;
import android.text.TextUtils;

import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容的基类：把自身编码成 JSON 字节，可带发送者的用户信息（编码在 "user" 下）。
 * The app's copy of the RongCloud base, so its messages are RongCloud contents too (IMNotifier casts them).
 */
public abstract class MessageContent extends io.rong.imlib.model.MessageContent {

    @Override
    public ImUserWithUri getUserInfo() {
        UserInfo user = super.getUserInfo();
        // Null and an existing ImUserWithUri pass through unchanged; casting null gives null.
        if (user == null || user instanceof ImUserWithUri) {
            return (ImUserWithUri) user;
        }
        // A plain UserInfo is wrapped in a new ImUserWithUri on every call, so the returned object
        // is not the stored one.
        return new ImUserWithUri(user.getUserId(), user.getName(), user.getPortraitUri());
    }

    public void setUserInfo(ImUserWithUri userInfo) {
        super.setUserInfo(userInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Everything goes through encode(), so state a subclass does not encode is not written to
        // the parcel.
        dest.writeByteArray(encode());
    }

    /** The user info as the JSON the encoders put under "user"; null without one. */
    @Override
    public JSONObject getJSONUserInfo() {
        ImUserWithUri userInfo = getUserInfo();
        // A user without an id is left out of the JSON entirely.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            // putOpt skips a null value, so a missing name or alias is absent from the JSON rather
            // than written as null.
            json.putOpt("name", userInfo.getNickname());
            if (userInfo.getAvatarUri() != null) {
                json.put("portrait", userInfo.getAvatarUri().toString());
            }
            json.putOpt("alias", userInfo.getAlias());
        } catch (JSONException e) {
            // Any failure drops the whole user object rather than writing part of it.
            return null;
        }
        return json;
    }

    /** Reads the "user" JSON back; null when it has no id. */
    @Override
    public ImUserWithUri parseJsonToUserInfo(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("id"))) {
            return null;
        }
        // The null default keeps a missing portrait null instead of the empty string optString
        // gives.
        String portrait = json.optString("portrait", null);
        // Example: {"id":"42","name":"A"} gives user 42 named A, with no avatar and a null alias.
        ImUserWithUri user = new ImUserWithUri(json.optString("id"), json.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
        user.setAlias(json.optString("alias", null));
        return user;
    }

}
