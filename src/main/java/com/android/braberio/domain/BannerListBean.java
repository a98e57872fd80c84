/*
 * Holds banner data with the isShare and isShow flags kept as strings. paserBannerInfo turns it
 * into a BannerInfo, copying every field except isShow and converting isShare into a boolean. The
 * class has only getters and setters, plus a toString that prints some of the fields.
 */
package com.android.braberio.domain;

public class BannerListBean {
    private String coverPicId;
    private String coverPicIdMD5;
    private String postedSetId;
    private String title;
    /**
     * An int here, widened to long when copied into BannerInfo.
     */
    private int topicId;
    private int type;
    private String url;
    private String videoId;
    /**
     * paserBannerInfo treats only "1" as sharing enabled.
     */
    private String isShare;
    private String filmId;
    private String htmlTitle;
    /**
     * paserBannerInfo never reads this value, so it does not reach BannerInfo.
     */
    private String isShow;

	private String liveUserId;
	private String userId;
	private String titleEn;
	private String titleZnHant;

	public String getLiveUserId() {
		return liveUserId;
	}

	public void setLiveUserId(String liveUserId) {
		this.liveUserId = liveUserId;
	}

	public String getCoverPicId() {
        return coverPicId;
    }

    public void setCoverPicId(String coverPicId) {
        this.coverPicId = coverPicId;
    }

    public String getCoverPicIdMD5() {
        return coverPicIdMD5;
    }

    public void setCoverPicIdMD5(String coverPicIdMD5) {
        this.coverPicIdMD5 = coverPicIdMD5;
    }


    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public void setHtmlTitle(String htmlTitle) {
        this.htmlTitle = htmlTitle;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public String getTitleZnHant() {
		return titleZnHant;
	}

	public void setTitleZnHant(String titleZnHant) {
		this.titleZnHant = titleZnHant;
	}

	
    @Override
    public String toString() {
        // Leaves out isShow, liveUserId, userId, titleEn and titleZnHant.
        return "BannerListBean{" +
                "coverPicId='" + coverPicId + '\'' +
                ", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
                ", postedSetId='" + postedSetId + '\'' +
                ", title='" + title + '\'' +
                ", topicId=" + topicId +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", videoId='" + videoId + '\'' +
                ", isShare='" + isShare + '\'' +
                ", filmId='" + filmId + '\'' +
                ", htmlTitle='" + htmlTitle + '\'' +
                '}';
    }
}
