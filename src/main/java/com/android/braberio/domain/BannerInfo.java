/*
 * Models a banner and is built from BannerListBean by paserBannerInfo or paserBannerInfos. The
 * type field is meant to hold one of the int constants declared here. The share state has two
 * sources: strIsShare, filled by Gson from the JSON key "isShare", and bolShowShare, set by
 * setShare; isShare() returns true if either source says so. getPicId derives and caches a value
 * from the two cover ids the first time it finds picId empty.
 */
package com.android.braberio.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BannerInfo {

	private String coverPicId;
	private String coverPicIdMD5;
	private String title;
	private String videoId;
	private String htmlTitle;
	private String postedSetId;
	private String picId;
	private String url;
	private int type;
	private long topicId;
	private boolean isShow;
	private String filmId;
	/**
	 * Gson writes the JSON "isShare" value here; it is never changed by a setter, and only the
	 * value "1" counts as sharing.
	 */
	@SerializedName("isShare")
	private String strIsShare;
	private boolean bolShowShare;
	private String liveUserId;
	private String userId;
	private String titleEn;
	private String titleZnHant;

	/**
	 * Type codes are not contiguous: 16–18 are not defined here, and CINEMA_LIST jumps to 19.
	 */
	public static final int CARD = 1;
	public static final int WEB = 2;
	public static final int TOPIC = 3;
	public static final int VIDEO_TRAIL = 4;
	public static final int VIDEO = 5;
	//展示url
	public static final int SHARE_HTML = 6;
	public static final int COM_VIDEO = 7;
	public static final int TOPIC_LIST = 8;
	public static final int RECOMMENT_LIST = 9;
	public static final int LVB_ROME = 10;
	public static final int LVB_LIST = 11;
	public static final int LVB_PROGRAM = 12;
	//展示url(无分享功能)
	public static final int SHARE_HTML_NONE = 13;
	public static final int LVB_APPLY = 14;
	public static final int NEW_CARD = 15;
	//影院列表
	public static final int CINEMA_LIST = 19;
	//用户视图
	public static final int USER = 20;
	public static final int WEB_21 = 21;
	public static final int WEB_IN_APP = 22;

    public BannerInfo() {

	}
	/**
	 * picId, isShow and strIsShare are not copied, so picId is derived later by getPicId, isShow
	 * stays false, and share state depends only on bolShowShare.
	 */
	public static BannerInfo paserBannerInfo(BannerListBean bannerListBean) {
	    BannerInfo bannerInfo = new BannerInfo();
	    bannerInfo.setCoverPicIdMD5(bannerListBean.getCoverPicIdMD5());
	    bannerInfo.setCoverPicId(bannerListBean.getCoverPicId());
	    bannerInfo.setFilmId(bannerListBean.getFilmId());
	    bannerInfo.setHtmlTitle(bannerListBean.getHtmlTitle());
	    // TextUtils.equals accepts null, so a null or any non-"1" isShare becomes false.
	    bannerInfo.setShare(TextUtils.equals(bannerListBean.getIsShare(),"1"));
	    bannerInfo.setType(bannerListBean.getType());
	    bannerInfo.setUrl(bannerListBean.getUrl());
	    bannerInfo.setTitle(bannerListBean.getTitle());
	    bannerInfo.setPostedSetId(bannerListBean.getPostedSetId());
	    // The bean holds topicId as an int, and it is widened to long here.
	    bannerInfo.setTopicId(bannerListBean.getTopicId());
	    bannerInfo.setVideoId(bannerListBean.getVideoId());
	    bannerInfo.setUserId(bannerListBean.getUserId());
	    bannerInfo.setTitleEn(bannerListBean.getTitleEn());
	    bannerInfo.setTitleZnHant(bannerListBean.getTitleZnHant());
	    bannerInfo.setLiveUserId(bannerListBean.getLiveUserId());
	    return bannerInfo;
	}

	/**
	 * A null input list gives an empty list, but each element must be non-null because
	 * paserBannerInfo calls getters on it.
	 */
	public static List<BannerInfo> paserBannerInfos(List<BannerListBean> bannerListBeans){
	    List<BannerInfo> bannerInfos  = new ArrayList<>();
		if(bannerListBeans != null)
		for(BannerListBean b : bannerListBeans){
		    bannerInfos.add(paserBannerInfo(b));
		}
		return bannerInfos;

	}

	public String getCoverPicId() {
		return coverPicId;
	}

	public String getCoverPicIdMD5() {
		return coverPicIdMD5;
	}

	public String getFilmId() {
		return filmId;
	}

	public String getHtmlTitle() {
		return htmlTitle;
	}

	public String getLiveUserId() {
		return liveUserId;
	}

	public String getPicId() {
		// Joins the ids as MD5 then id, so "a" and "b" give "a,b"; the result is cached, so later
		// changes to the cover ids have no effect unless setPicId first resets picId to empty.
		if(TextUtils.isEmpty(picId)){
			picId = coverPicIdMD5 + "," + coverPicId;
		}
		return picId;
	}

	public String getPostedSetId() {
		return postedSetId;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public String getTitleZnHant() {
		return titleZnHant;
	}

	public long getTopicId() {
		return topicId;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoId() {
		return videoId;
	}

	public boolean isShare() {
		// Either source is enough; for example, strIsShare "0" with bolShowShare true still gives
		// true.
		return bolShowShare || "1".equals(strIsShare);
	}

	public boolean isShow() {
		return isShow;
	}

	public void setCoverPicId(String coverPicId) {
		this.coverPicId = coverPicId;
	}

	public void setCoverPicIdMD5(String coverPicIdMD5) {
		this.coverPicIdMD5 = coverPicIdMD5;
	}

	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public void setLiveUserId(String liveUserId) {
		this.liveUserId = liveUserId;
	}


	public void setPicId(String picId) {
		this.picId = picId;
	}


	public void setPostedSetId(String postedSetId) {
		this.postedSetId = postedSetId;
	}

	public void setShare(boolean share) {
		// Sets only bolShowShare, so passing false cannot hide sharing when strIsShare is "1".
		this.bolShowShare = share;
	}

	public void setShow(boolean show) {
		isShow = show;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public void setTitleZnHant(String titleZnHant) {
		this.titleZnHant = titleZnHant;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	@Override
	public String toString() {
		// Prints the combined isShare() result rather than either raw field, and prints the raw
		// picId, which is null until getPicId or setPicId fills it.
		return "BannerInfo{" +
				"titleEn='" + titleEn + '\'' +
				", titleZnHant='" + titleZnHant + '\'' +
				", coverPicId='" + coverPicId + '\'' +
				", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
				", title='" + title + '\'' +
				", videoId='" + videoId + '\'' +
				", htmlTitle='" + htmlTitle + '\'' +
				", postedSetId='" + postedSetId + '\'' +
				", picId='" + picId + '\'' +
				", url='" + url + '\'' +
				", type=" + type +
				", topicId=" + topicId +
				", isShow=" + isShow +
				", filmId='" + filmId + '\'' +
				", isShare=" + isShare() +
				", liveUserId='" + liveUserId + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}
