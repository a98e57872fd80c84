/*
 * Topic record that Android can pass through a Parcel and that sorts by addCount. Only eight
 * fields go through the Parcel: _id, topicName, topicIntro, picId, userCount, postedCount,
 * browseCount and socialCount. After a round trip every other field is back at its default: null
 * strings, 0 ints and false for isRecommd. Because addCount is not carried, topics rebuilt from a
 * Parcel all compare as equal until addCount is set again.
 */
package com.android.braberio.domain.label;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable, Comparable<Topic>{
	public static final int WHITE_TEXT = 1;
	public static final int BLACK_TEXT = 2;
	/** 话题id */
	private long _id;
	/** 话题名称 */
	private String topicName;
	/** 话题名字颜色 */
	private int topicNameColor;
	/** 话题介绍 */
	private String topicIntro;
	/** 话题创建者 */
	private String userName;
	/** 帖子标题 */
	private String postedTitle;
	/** 本话题发过帖子的用户头像拼接Id */
	private String picId;
	/** 话题关注用户数 */
	private int userCount;
	/** 话题发帖数 */
	private int postedCount;
	/** 话题浏览数 */
	private int browseCount;
	/** 社交热度 */
	private int socialCount;

	/** 话题头像存储Id */
	private String topicIconId;

	/** 增长数量 */
	private int addCount;
	private int addCountColor;
	/** 是否为推荐话题 */
	private boolean isRecommd;
	/** 搜索字段 */
	private String searchStr;

	/**
	 * Held and returned as given; it is left out of the Parcel and out of toString.
	 */
	private String recommendIcon;

	public Topic() {
		super();
	}

	/**
	 * Reads in the same order writeToParcel writes: long, three strings, four ints. Fields not
	 * read here, such as topicNameColor and addCount, keep their defaults.
	 */
	public Topic(Parcel dest) {
		super();
		this._id = dest.readLong();
		this.topicName = dest.readString();
		this.topicIntro = dest.readString();
		this.picId = dest.readString();
		this.userCount = dest.readInt();
		this.postedCount = dest.readInt();
		this.browseCount = dest.readInt();
		this.socialCount = dest.readInt();
	}

	public int getAddCount() {
		return addCount;
	}

	public int getAddCountColor() {
		return addCountColor;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	public String getPicId() {
		return picId;
	}

	public int getPostedCount() {
		return postedCount;
	}

	public String getPostedTitle() {
		return postedTitle;
	}

	public String getRecommendIcon() {
		return recommendIcon;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public int getSocialCount() {
		return socialCount;
	}

	public String getTopicIconId() {
		return topicIconId;
	}

	public String getTopicIntro() {
		return topicIntro;
	}

	public String getTopicName() {
		return topicName;
	}

	public int getTopicNameColor() {
		return topicNameColor;
	}

	public int getUserCount() {
		return userCount;
	}

	public String getUserName() {
		return userName;
	}

	public long get_id() {
		return _id;
	}

	public boolean isRecommd() {
		return isRecommd;
	}

	public void setAddCount(int addCount) {
		this.addCount = addCount;
	}

	public void setAddCountColor(int addCountColor) {
		this.addCountColor = addCountColor;
	}

	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	/**
	 * Named setIsRecommd; it pairs with the getter isRecommd().
	 */
	public void setIsRecommd(boolean isRecommd) {
		this.isRecommd = isRecommd;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public void setPostedCount(int postedCount) {
		this.postedCount = postedCount;
	}

	public void setPostedTitle(String postedTitle) {
		this.postedTitle = postedTitle;
	}

	public void setRecommendIcon(String recommendIcon) {
		this.recommendIcon = recommendIcon;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public void setSocialCount(int socialCount) {
		this.socialCount = socialCount;
	}

	public void setTopicIconId(String topicIconId) {
		this.topicIconId = topicIconId;
	}

	public void setTopicIntro(String topicIntro) {
		this.topicIntro = topicIntro;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setTopicNameColor(int topicNameColor) {
		this.topicNameColor = topicNameColor;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	@Override
	public String toString() {
		// Leaves out socialCount, searchStr and recommendIcon, so two topics that differ only in
		// those fields print the same.
		return "Topic{" +
				"_id=" + _id +
				", topicName='" + topicName + '\'' +
				", topicNameColor=" + topicNameColor +
				", topicIntro='" + topicIntro + '\'' +
				", userName='" + userName + '\'' +
				", postedTitle='" + postedTitle + '\'' +
				", picId='" + picId + '\'' +
				", userCount=" + userCount +
				", postedCount=" + postedCount +
				", browseCount=" + browseCount +
				", topicIconId='" + topicIconId + '\'' +
				", addCount=" + addCount +
				", addCountColor=" + addCountColor +
				", isRecommd=" + isRecommd +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android rebuilds Topic instances through this CREATOR, which calls the Parcel constructor;
	 * newArray only allocates an array of nulls.
	 */
	public static final Creator<Topic> CREATOR = new Creator<Topic>() {

		@Override
		public Topic createFromParcel(Parcel source) {
			return new Topic(source);
		}

		@Override
		public Topic[] newArray(int size) {
			return new Topic[size];
		}

	};

	/**
	 * Writes the eight parcelled fields in the order the Parcel constructor reads them. Adding a
	 * field means adding a matching read at the same position there.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		/** 话题id */
		dest.writeLong(_id);
		/** 话题名称 */
		dest.writeString(topicName);
		/** 话题介绍 */
		dest.writeString(this.topicIntro);
		/** 本话题发过帖子的用户头像拼接Id */
		dest.writeString(picId);
		/** 话题关注用户数 */
		dest.writeInt(userCount);
		/** 话题发帖数 */
		dest.writeInt(postedCount);
		/** 话题浏览数 */
		dest.writeInt(browseCount);
		/** 社交热度 */
		dest.writeInt(socialCount);
	}

	/**
	 * Sorts in descending order of addCount. For example, with values 5 and 3, comparing 5 to 3
	 * returns -1, so the topic with 5 comes first. Equal counts return 0, so a stable sort such as
	 * Collections.sort keeps those topics in their input order. The comparison uses relational
	 * tests, not subtraction, so extreme int values cannot overflow the result.
	 */
	@Override
	public int compareTo(Topic another) {
		if(this.getAddCount()>another.getAddCount()){
			return -1;
		}else if(this.getAddCount()<another.getAddCount()){
			return 1;
		}else{
			return 0;
		}
	}
}
