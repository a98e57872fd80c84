package com.android.lesdo.domain.social;

/**
 * 话题信息
 */
public class TopicInfoBean {
    /**
     * Plain counters as ints; zero when the server leaves them out.
     */
    public String title; //话题名
    public int socialCount; //发帖数量
    public int socialUserCount; //参与人数
    public int socialBrowCount; //浏览量
}
