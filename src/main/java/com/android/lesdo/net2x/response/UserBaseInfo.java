package com.android.lesdo.net2x.response;

/** The signed-in user's profile summary as the facade's getUserInfo returns it. */
public class UserBaseInfo {
    private String userId;
    private String userName;
    private String headPicMD5;
    private String province;
    private String city;
    private int existCityCode = 1;
    private int age;
    private int sexual;
    private Integer state;
    private int informationWholeValue;
    /** 1 once the user passed the real-name certification. */
    private int verified;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPicMD5() {
        return headPicMD5;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int isExistCityCode() {
        return existCityCode;
    }

    public int getAge() {
        return age;
    }

    public int getSexual() {
        return sexual;
    }

    public Integer getState() {
        return state;
    }

    /** How complete the profile is, 0..100. */
    public int getInformationWholeValue() {
        return informationWholeValue;
    }

    public boolean hasVerified() {
        return verified == 1;
    }

    @Override
    public String toString() {
        return "UserBaseInfo{userId=" + userId + ", userName=" + userName + "}";
    }
}
