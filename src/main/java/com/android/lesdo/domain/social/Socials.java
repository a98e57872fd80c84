/*
 * Holds community list data in public fields: paging values, outcome, the last post's text and
 * avatar, topic info, posts and recommendations. getInstance lazily creates one shared instance
 * that every caller receives and mutates.
 */
package com.android.lesdo.domain.social;

import android.content.Context;

import com.xabber.android.data.Application;

import java.util.List;

/**
 * 社区中的信息
 * 默认社区的最新数据
 * 广场中的数据
 * 附近的链接信息
 */
public class Socials {
    public String funcId;
    public String userId;
    public int count;
    public int offset;
    public String reason;
    public int result;
    public int islastPage;
    public String releaseCopy; //可编文案内容
    public String releaseUheadMD5; //最新一次发布头像MD5
    public TopicInfoBean topicInfo; //话题信息
    public List<Social> socialData; //社区信息
    public List<Social> recommendSocials; //热门推荐信息
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean isShowNearSocial;
    /**
     * volatile makes a fully built instance visible to other threads once the double-checked
     * creation below assigns it.
     */
    private static volatile Socials mInstance;
    private Context mContext;

    /**
     * The outer null test skips locking once the instance exists. The inner test, made while
     * holding the lock on the Application instance, stops two threads that both saw null from each
     * creating an object.
     */
    public static Socials getInstance(Context context) {
        if (mInstance == null) {
            synchronized (Application.getInstance()) {//同步锁
                if (mInstance == null) {
                    mInstance = new Socials();
                }
            }
        }
        return mInstance;
    }

}
