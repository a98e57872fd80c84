/*
 * Mount list reply with public fields: the user's id and level, an isUpLevelAlert flag and a list
 * of Cars entries, each holding ids, a name, icon hashes, flag ints, and price and day counts kept
 * as Strings that callers must parse.
 */
package com.android.braberio.live.model;

import java.util.List;

// 直播坐骑


public class LiveCar {


    public String funcId;
    public int isUpLevelAlert;
    public String reason;
    public int result;
    public String userId;
    public int userLevel;
    public List<Cars> cars;

    public static class Cars {

        public String carDays;
        public String carIconMD5;
        public String carId;
        public String carName;
        public String discountIconMD5;
        public int discountType;
        public int isEquip;
        public int isPossess;
        public String surplusDays;
        public String carPrice;
    }
}
