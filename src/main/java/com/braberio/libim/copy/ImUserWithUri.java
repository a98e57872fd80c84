package com.braberio.libim.copy;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * <p>
 * 用户信息，目前包含用户 Id，用户名字，头像信息。
 */
public class ImUserWithUri extends UserInfo {
    /**
     * The constructor and getUserId both require a non-empty userId, but setUserId stores any
     * value.
     */
    private String userId;

    private String nickname;

    /**
     * The constructor does not set alias, so it stays null until setAlias is called.
     */
    private String alias;

    private Uri avatarUri;

    /**
     * 用户信息构造方法，用户独立的对象。
     * <p>
     * 注意：userId 不能为空，为空时抛出 NullPointerException。
     *
     * @param userId   用户 Id。
     * @param nickname 用户名称。
     * @param avatarUri  用户头像 Url。
     */
    public ImUserWithUri(String userId, String nickname, Uri avatarUri) {
        super(userId, nickname, avatarUri);
        // TextUtils.isEmpty treats null and "" alike, so an empty id also throws here, and it
        // throws NullPointerException rather than IllegalArgumentException.
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException("userId is null");
        }
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUri = avatarUri;
    }

    /**
     * 获取用户别名。
     *
     * @return 用户别名。
     */
    public String getName() {
        return nickname;
    }

    public Uri getPortraitUri() {
        return avatarUri;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * 获取用户名称。
     *
     * @return 用户名称。
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 获取用户头像 URI。
     *
     * @return 用户头像 URI。
     */
    public Uri getAvatarUri() {
        return avatarUri;
    }

    /**
     * 获取用户 Id。
     *
     * @return 用户 Id。
     */
    public String getUserId() {
        // The check is repeated because setUserId can store null or "". In that case the failure
        // shows up on this read, not on the write.
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException("userId  is null");
        }
        return userId;
    }

    /**
     * 设置用户别名。
     *
     * @param alias 用户别名。
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }


    /**
     * 设置用户名称。
     *
     * @param nickname 用户名称。
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 设置用户头像 URI。
     *
     * @param avatarUri 用户头像 URI。
     */
    public void setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
    }

    /**
     * 设置用户唯一 Id。
     *
     * @param userId 用户 Id。
     */
    public void setUserId(String userId) {
        // No emptiness check here, unlike the constructor. A blank value throws later, when
        // getUserId reads it.
        this.userId = userId;
    }

    /**
     * 始终返回 0。
     *
     * @return 0。
     */
    public int describeContents() {
        // Always 0, whatever the user fields hold.
        return 0;
    }

    public String toJson() {
        return "{\"id\":" + JSONObject.quote(String.valueOf(userId)) + ",\"name\":" + JSONObject.quote(String.valueOf(nickname))
                + ",\"portrait\":" + JSONObject.quote(String.valueOf(avatarUri)) + "}";
    }

    public String toJsonString() {
        return toJson();
    }
}
