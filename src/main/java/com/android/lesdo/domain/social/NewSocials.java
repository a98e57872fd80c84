/*
 * Holds the data for one batch of the newer community feed: paging values, an outcome code with
 * its reason, the text and avatar of the last post, and several content lists (recommended posts,
 * ordinary posts, two kinds of banners, hot topics and vote data). Every field except topicInfo is
 * private and has a plain getter and setter that neither copies nor checks values. A caller
 * therefore shares the very list instances stored here. The class implements Serializable, so it
 * can pass through Java serialization together with the objects it references.
 */
package com.android.lesdo.domain.social;

import com.android.braberio.domain.BannerListBean;
import com.android.lesdo.domain.TopicItem;
import com.braberio.bean.social.SocialVoteData;

import java.io.Serializable;
import java.util.List;

/**
 * 新版社区列表数据
 */
public class NewSocials implements Serializable {
    /**
     * Public, unlike the other fields, so callers read and write it directly rather than through
     * accessors.
     */
    public TopicInfoBean topicInfo;
    /**
     * A plain int with no validation; the values it may take are decided by the code that sets and
     * reads it.
     */
    private int socialQueryType;
    private String funcId;
    private String userId;
    /**
     * offset and count, together with islastPage, place this batch within a paged list; nothing
     * here keeps them non-negative or consistent with the size of socialData.
     */
    private int offset;
    private int count;
    /**
     * Outcome code with no fixed set of values in this class; reason carries the matching text.
     */
    private int result;
    private String reason; //错误原因
    /**
     * Kept as an int rather than a boolean, so readers compare it against specific values.
     */
    private int islastPage; //是否最后一页
    private String releaseCopy; //上次发布的文案内容
    private String releaseUheadMD5;  //上次发布头像MD5
    private String bucketTime;
    /**
     * Holds the same Social type as socialData but as a separate list, so a post can appear in
     * either list or in both.
     */
    private List<Social> recommendList; //推荐数据
    private List<BannerListBean> bannerList;      //横向滑动的Banner item
    private List<BannerListBean> scrollBannerList;             //轮播图Banner item
    private List<TopicItem> moreHotTopics;
    private List<Social> socialData; //普通社区数据
    private SocialVoteData votingData;


    /**
     * Returns the stored reference itself, which is null if never set, so changing the returned
     * list changes this object.
     */
    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public String getBucketTime() {
        return bucketTime;
    }

    public int getCount() {
        return count;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getIslastPage() {
        return islastPage;
    }

    public List<TopicItem> getMoreHotTopics() {
        return moreHotTopics;
    }

    public int getOffset() {
        return offset;
    }

    public String getReason() {
        return reason;
    }

    public List<Social> getRecommendList() {
        return recommendList;
    }

    public String getReleaseCopy() {
        return releaseCopy;
    }

    public String getReleaseUheadMD5() {
        return releaseUheadMD5;
    }

    public int getResult() {
        return result;
    }

    public List<BannerListBean> getScrollBannerList() {
        return scrollBannerList;
    }

    public List<Social> getSocialData() {
        return socialData;
    }

    public int getSocialQueryType() {
        return socialQueryType;
    }

    public String getUserId() {
        return userId;
    }

    public SocialVoteData getVotingData() {
        return votingData;
    }

    /**
     * Keeps the given reference as is; passing null clears the field.
     */
    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBucketTime(String bucketTime) {
        this.bucketTime = bucketTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setIslastPage(int islastPage) {
        this.islastPage = islastPage;
    }

    public void setMoreHotTopics(List<TopicItem> moreHotTopics) {
        this.moreHotTopics = moreHotTopics;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecommendList(List<Social> recommendList) {
        this.recommendList = recommendList;
    }

    public void setReleaseCopy(String releaseCopy) {
        this.releaseCopy = releaseCopy;
    }

    public void setReleaseUheadMD5(String releaseUheadMD5) {
        this.releaseUheadMD5 = releaseUheadMD5;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setScrollBannerList(List<BannerListBean> scrollBannerList) {
        this.scrollBannerList = scrollBannerList;
    }

    public void setSocialData(List<Social> socialData) {
        this.socialData = socialData;
    }

    public void setSocialQueryType(int socialQueryType) {
        this.socialQueryType = socialQueryType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVotingData(SocialVoteData votingData) {
        this.votingData = votingData;
    }

}
