/*
 * Describes a user profile: name, signature, picture ids, like and fan counts, sex, age, levels,
 * follow state, distance, photos and location, along with a result code, reason and funcId. Most
 * fields sit behind getters and setters, but the level fields, the photo list, city and province
 * are public. userLocation combines city and province into one display string.
 */
package com.android.braberio.live.model;

import android.text.TextUtils;

import java.util.List;

public class UserInfo {

    private String userName;
    private String sign;
    private String userPicIdMD5;
    private String userPicId;
    //是否是主播
    public int userIsLiver;
    private int enjoyNum;
    private int fansNum;
    private int sexual;
    private int age;
    //用户等级
    public int userLevel;
    /**
     * Public like userLevel, with no accessor. An unset value reads 0.
     */
    public int memberLevel;
    //是否关注
    private int isFocus;
    private int state;
    private int result;
    //主播等级
    public int userLiveLevel;
    private String reason;
    private String userId;
    /**
     * Kept apart from userId. The class never compares them or copies one into the other.
     */
    private String findUserId;
    //距离
    private String distance;
    //用户照片列表
    public List<String> userPhotoList;

    private String funcId;

    public int getAge() {
        return age;
    }

    public String getDistance() {
        return distance;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getFindUserId() {
        return findUserId;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public int getSexual() {
        return sexual;
    }

    public String getSign() {
        return sign;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public List<String> getUserPhotoList() {
        return userPhotoList;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public String getUserPicIdMD5() {
        return userPicIdMD5;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFindUserId(String findUserId) {
        this.findUserId = findUserId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSexual(int sexual) {
        this.sexual = sexual;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhotoList(List<String> userPhotoList) {
        this.userPhotoList = userPhotoList;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public void setUserPicIdMD5(String userPicIdMD5) {
        this.userPicIdMD5 = userPicIdMD5;
    }

    /**
     * Only ever written directly, since there are no setters for them. userLocation reads both.
     */
    public String city, province;

    /**
     * TextUtils.isEmpty treats null and "" alike. When both are empty the result is "未知". When
     * only province is empty the result is the city alone, so city "C" yields "C". When both are
     * set the result is province, a space, then city, so "P" and "C" yield "P C".
     */
    public String userLocation() {
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(province)) {
            return "未知";
        }
        if (TextUtils.isEmpty(province)) {
            return city;
        }
        return province +" "+ city;
    }
}
