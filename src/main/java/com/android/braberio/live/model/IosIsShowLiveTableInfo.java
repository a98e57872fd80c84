/*
 * Public int switches with funcId and result; isShowBaiduAndroid starts at 1, while every other
 * int, isShowBaiduBtn included, starts at 0 until assigned.
 */
package com.android.braberio.live.model;

public class IosIsShowLiveTableInfo {


    public String funcId;
    public int isShowAndroidFourYearBtn;
    public int isShowFourYearBtn;
    public int isShowLiveTable;
    public int isShowLiveTableAndroid;
    public int isShowOtherAndBtn;
    public int isShowOtherAndroid;
    public int isShowYingyongbaoAndroid;
    public int isShowBaiduAndroid = 1;
    public int isShowBaiduBtn = 0;
    public int isShowYingyongbaoBtn;
    public int result;
}
