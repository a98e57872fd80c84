/*
 * Card type built on AbstractCard that adds reply-related data (content, pictures, reply count,
 * distance text, update time and three flags) and can be sent through an Android Parcel.
 * writeToParcel and the Parcel constructor handle both this class's fields and inherited ones
 * (postedSetId, channelId, channelName, distance, postedTime, user), and they must read and write
 * them in exactly the same order. CREATOR is how Android rebuilds instances from a Parcel, and it
 * does so through that constructor.
 */
package com.android.braberio.domain.card;

import com.android.lesdo.domain.UpYunImage;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.android.lesdo.domain.card.AbstractCard;

/**
 * 带回复的卡片
 * */
public class ResponseCard extends AbstractCard implements Parcelable {
	/** 距离我 */
	protected String distanceDesc;
	/** 更新时间 */
	protected String updateTime;
	/** 内容 */
	protected String content;
	/** 图片 */
	protected ArrayList<String> pics;
	/** 回复数量 */
	protected int responseNum;
	/** 关注 */
	protected boolean isFollow;
	/** 是否更新 */
	protected boolean isUpdate;
	/**
	 * Third flag. It has no setter-side checks and travels through the Parcel in the last slot of
	 * the boolean array.
	 */
	protected boolean isBanned;

	public String getContent() {
		return content;
	}

	public String getDistanceDesc() {
		return distanceDesc;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public int getResponseNum() {
		return responseNum;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public boolean isBanned() {
		return isBanned;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setBanned(boolean isBanned) {
		this.isBanned = isBanned;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDistanceDesc(String distanceDesc) {
		this.distanceDesc = distanceDesc;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public void setResponseNum(int responseNum) {
		this.responseNum = responseNum;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Lists only the fields declared in this class; inherited fields such as channelId or user do
	 * not appear.
	 */
	@Override
	public String toString() {
		return "ResponseCard [distanceDesc=" + distanceDesc + ", updateTime="
				+ updateTime + ", content=" + content + ", isUpdate=" + isUpdate + ", pics=" + pics
				+ ", responseNum=" + responseNum + ", isFollow=" + isFollow
				+ ", isBanned=" + isBanned + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format: string fields first, then responseNum, then the flag
		// array, then user, then pics. Any field added or moved here must be added or moved at the
		// same spot in the Parcel constructor, or every later read gets the wrong value.
		dest.writeString(distanceDesc);
		dest.writeString(updateTime);
		dest.writeString(content);
		dest.writeString(postedSetId);
		dest.writeString(channelId);
		dest.writeString(channelName);
		dest.writeString(distance);
		dest.writeString(postedTime);
		dest.writeInt(responseNum);
		// The three flags are packed into one array so they travel as a single entry; the reader
		// must supply an array of the same length, 3.
		boolean[] booleans = { isUpdate, isFollow, isBanned };
		dest.writeBooleanArray(booleans);
		// user is written as a nested Parcelable and read back with this class's loader.
		dest.writeParcelable(user, flags);
		// writeList records each element with a type tag, so the String entries of pics come back
		// as Strings.
		dest.writeList(pics);

	}

	public static final Creator<ResponseCard> CREATOR = new Creator<ResponseCard>() {

		@Override
		public ResponseCard createFromParcel(Parcel source) {
			return new ResponseCard(source);
		}

		@Override
		public ResponseCard[] newArray(int size) {
			return new ResponseCard[size];
		}

	};

	public ResponseCard() {
		super();
	}

	public ResponseCard(Parcel dest) {
		super();
		this.distanceDesc = dest.readString();
		this.updateTime = dest.readString();
		this.content = dest.readString();
		this.postedSetId = dest.readString();
		this.channelId = dest.readString();
		this.channelName = dest.readString();
		this.distance = dest.readString();
		this.postedTime = dest.readString();
		this.responseNum = dest.readInt();
		// The array is filled from the fields only to get a length of 3; readBooleanArray
		// overwrites every slot and needs the stored length to match this length.
		boolean[] booleans = { isUpdate, isFollow, isBanned };
		dest.readBooleanArray(booleans);
		this.isUpdate = booleans[0];
		this.isFollow = booleans[1];
		this.isBanned = booleans[2];
		this.user = dest.readParcelable(ResponseCard.class.getClassLoader());
		// readArrayList builds a new ArrayList, so the rebuilt card never shares its pics list
		// with the sender.
		this.pics = dest.readArrayList(ResponseCard.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
