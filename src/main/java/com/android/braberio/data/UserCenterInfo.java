/*
 * Data for the signed-in user's own center page: counts, name, avatar hash, VIP and level fields,
 * and display flags.
 */
package com.android.braberio.data;

public class UserCenterInfo {

    public int result;
    public String userID;
    public String funcID;
    public String followNum;
    public String userName;
    public String headImgMD5;
    public String beFollowNum;
    public String focusNum;
    public String hasBindAll;
    /**
     * superVip1 and superVip2 are separate int flags kept next to isMaxVip.
     */
    public int superVip1;
    public int superVip2;
    public int isMaxVip;
    public int isLive;//是否是主播
    public int userLevel;
    public int memberLevel;
    public int isExistTreasure;
    public int userLiveLevel;
    /** 1 shows the purchase and consumption records rows (MineAdvancedActivity.NENPOlICE_FLAG_VISIBLE), 0 hides them. */
    public int isNetPolice;
}
