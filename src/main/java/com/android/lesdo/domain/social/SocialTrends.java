package com.android.lesdo.domain.social;

/**
 * 发布动态完成后，返回的数据
 */
public class SocialTrends {
    public int result; //创建结果
    public String reason; //创建失败原因
    public String funcId; //创建服务请求过程ID
    public String socialId; //动态ID
    public String userId;
    public String alertTips; //用户动态审核提示
    /**
     * Returned after publishing; the class gives no meaning to any particular value.
     */
    public int checkStatus; //审核状态
}
