/*
 * Plain bean for a recommended user that holds its id, name, introduction, head picture ids and
 * follow state behind getters and setters. It stands outside the AbstractUser hierarchy and does
 * not implement Parcelable. toString prints every field, quoting the string ones.
 */
package com.android.braberio.domain.user;

public class RecommendUser {

    private String userId;
    private String userName;
    /**
     * Stored and returned as an int rather than a boolean, and this class gives no meaning to its
     * values.
     */
    private int isFollow;
    private String introduction;
    private String headPicId;
    /**
     * Exposed as is through getHeadPicIdMds and setHeadPicIdMds, alongside headPicId.
     */
    private String headPicIdMds;

    public String getHeadPicId() {
        return headPicId;
    }

    public String getHeadPicIdMds() {
        return headPicIdMds;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public void setHeadPicIdMds(String headPicIdMds) {
        this.headPicIdMds = headPicIdMds;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "RecommendUser{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isFollow=" + isFollow +
                ", introduction='" + introduction + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMds='" + headPicIdMds + '\'' +
                '}';
    }
}
