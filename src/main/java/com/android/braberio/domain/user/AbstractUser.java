/*
 * Holds a user's profile fields behind getters and setters and moves part of them across Android
 * Parcels. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back by position. CREATOR hands that constructor to the platform. The
 * relationship state is stored as an int and turned into a display label by getState; the
 * no-argument overload uses 1-based numbering.
 */
package com.android.braberio.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

public class AbstractUser implements Parcelable {

    private String age;
    /**
     * Relationship state code. getState reads it as 1-based by default, or as 0-based when asked,
     * and it must stay within the five-label table or the lookup throws.
     */
    private int state;
    private String userId;
    private String userName;
    private String userAttribute;
    private boolean isVip;
    private boolean isMember;
    private String userPicId;
    private String userPicIdMD5;

    private String vipTypePicId;
    private String vipTypePicIdMD5;
    private String vipUserTypeName;
    public int isMaxVip;
    public int memberLevel;

    public String getAge() {
        return age;
    }

    /**
     * Uses the 1-based reading, so state 1 gives the first label, and state 0 is clamped to that
     * label too.
     */
    public String getState() {
        return getState(false);
    }

    public String getUserAttribute() {
        return userAttribute;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public String getUserPicIdMD5() {
        return userPicIdMD5;
    }

    public String getVipTypePicId() {
        return vipTypePicId;
    }

    public String getVipTypePicIdMD5() {
        return vipTypePicIdMD5;
    }

    public String getVipUserTypeName() {
        return vipUserTypeName;
    }

    public boolean isMember() {
        return isMember;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserAttribute(String userAttribute) {
        this.userAttribute = userAttribute;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public void setUserPicIdMD5(String userPicIdMD5) {
        this.userPicIdMD5 = userPicIdMD5;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVipTypePicId(String vipTypePicId) {
        this.vipTypePicId = vipTypePicId;
    }

    public void setVipTypePicIdMD5(String vipTypePicIdMD5) {
        this.vipTypePicIdMD5 = vipTypePicIdMD5;
    }

    public void setVipUserTypeName(String vipUserTypeName) {
        this.vipUserTypeName = vipUserTypeName;
    }

    @Override
    public String toString() {
        return "CommonUser [userId=" + userId + ", userName=" + userName
                + ", userAttribute=" + userAttribute + ", userPicId="
                + userPicId + ", age=" + age + ", isVip=" + isVip
                + "]";
    }

    /**
     * 以下是实现 Parcelable 接口需要实现的方法
     */

    public int describeContents() {
        return 0;
    }

    /**
     * Writes six fields in the exact order the Parcel constructor reads them, so adding or
     * reordering a field means changing both places. isVip goes through a one-element boolean
     * array.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userAttribute);
        dest.writeString(userPicId);
        dest.writeString(age);
        dest.writeInt(state);
        dest.writeBooleanArray(new boolean[]{isVip});
    }

    /**
     * Parcelable requires this public static field named CREATOR; the platform uses it to rebuild
     * single instances and typed arrays.
     */
    public static final Creator<AbstractUser> CREATOR = new Creator<AbstractUser>() {

        @Override
        public AbstractUser[] newArray(int size) {
            return new AbstractUser[size];
        }

        @Override
        public AbstractUser createFromParcel(Parcel in) {
            return new AbstractUser(in);
        }
    };

    public AbstractUser() {
    }

    public AbstractUser(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userAttribute = in.readString();
        this.userPicId = in.readString();
        this.age = in.readString();
        this.state = in.readInt();
        // The array length must equal the one written, because Parcel.readBooleanArray rejects a
        // length mismatch.
        boolean[] vipArray = new boolean[1];
        in.readBooleanArray(vipArray);
        this.isVip = vipArray[0];
    }

    /**
     * 转为字符串
     */

    public String getState(boolean isNumber) {
        String[] array = new String[]{"单身", "恋爱中", "稳定关系", "开放关系", "保密"};
        // With isNumber false the stored value is read as 1-based: state 3 gives index 2, the
        // third label. With true, state 3 gives index 3. A negative result, such as state 0 read
        // as 1-based, is clamped to index 0.
        int indexTrue = isNumber ? state : state - 1;
        if (indexTrue < 0) {
            indexTrue = 0;
        }
        return array[indexTrue];
    }

}
