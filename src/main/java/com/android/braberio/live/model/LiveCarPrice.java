/*
 * Price options for one carId with public fields: discount flags, reminderText and a list of
 * PriceList entries giving buyDays, price and discountPrice as Strings, plus an int priceType with
 * its name.
 */
package com.android.braberio.live.model;

import java.util.List;

// 直播中的坐骑
public class LiveCarPrice {


    public String carId;
    public int carIsDiscount;
    public int discountType;
    public String funcId;
    public String reason;
    public String reminderText;
    public int result;
    public String userId;
    public List<PriceList> priceList;

    public static class PriceList {

        public String buyDays;
        public String discountPrice;
        public String price;
        public int priceType;
        public String priceTypeName;
    }
}
