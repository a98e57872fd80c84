package com.android.lesdo.domain.social;

import com.braberio.bean.community.SocialItem;

import java.util.List;

/**
 * 获取到用户社区的信息
 */
public class SocialsGetUserSocial {
    public String funcId; // 请求函数ID
    public int result;
    public String reason;
    public int islastPage;      //是否是最后一页
    public int offset;  //偏移
    public int count;   //每页个数
    public String userId; //用户ID
    public String findUserId; //当前访问用户ID
    /**
     * Two parallel lists of different types; which one the server fills is not decided in this
     * class.
     */
    public List<Social> socialData; //社区信息
    /**
     * Private with accessors, while the legacy socialData is public.
     */
    private List<SocialItem> newSocialData; //社区信息

    public List<SocialItem> getNewSocialData() {
        return newSocialData;
    }

    public void setNewSocialData(List<SocialItem> newSocialData) {
        this.newSocialData = newSocialData;
    }
}
