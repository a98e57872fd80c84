package com.braberio.libim.copy;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容的基类：把自身编码成 JSON 字节，可带发送者的用户信息（编码在 "user" 下）。
 */
public abstract class MessageContent {
    private ImUserWithUri userInfo;
    private String extra;

    public abstract byte[] encode();

    public ImUserWithUri getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ImUserWithUri userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The user info as the JSON the encoders put under "user"; null without one. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getNickname());
            if (userInfo.getAvatarUri() != null) {
                json.put("portrait", userInfo.getAvatarUri().toString());
            }
            json.putOpt("alias", userInfo.getAlias());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /** Reads the "user" JSON back; null when it has no id. */
    public ImUserWithUri parseJsonToUserInfo(JSONObject json) {
        if (json == null || TextUtils.isEmpty(json.optString("id"))) {
            return null;
        }
        String portrait = json.optString("portrait", null);
        ImUserWithUri user = new ImUserWithUri(json.optString("id"), json.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
        user.setAlias(json.optString("alias", null));
        return user;
    }

}
