/*
 * Detailed profile response for the edit or detail view: body measurements, coded status and
 * profession fields, lists of sought types, roles and tags, and location split into province, city
 * and county.
 */
package com.android.braberio.data;

import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

public class UserDetailInfo extends ReusltInfo {

    public String deviceID;
    public String userID;
    public String userName;
    public String age;
    public String sign;
    public String headImgMD5;
    public int height;
    public int weight;
    /**
     * Integer codes, unlike the readable strings used for age and sign.
     */
    public int loveStatus;
    public int outStatus;
    public int bloodType;
    public int constellation;
    /**
     * These are lists of integer codes, so several values can be held at once.
     */
    public List<Integer> findTypeList;
    public List<Integer> findRole;
    public List<Integer> newTagList;
    public int profession;
    public String city;
    public String province;
    public String county;
    public int role;
    public String findUID;
}
