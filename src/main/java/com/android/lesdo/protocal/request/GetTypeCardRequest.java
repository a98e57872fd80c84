/*
 * Paged request by category type; TYPE_NEW_CARD and TYPE_HOT_CARD give two values for type.
 */
package com.android.lesdo.protocal.request;

public class GetTypeCardRequest extends BaseRequest {
    /**
     * 分类号
     */
    public String type;
    /**
     * 位移值
     */
    public int offset;
    /**
     * 显示条数
     */
    public int count;
    /**
     * 第一次查询的时间
     */
    public long firstQueryTime;

    public static final String TYPE_NEW_CARD = "1";

    public static final String TYPE_HOT_CARD = "8";
}
