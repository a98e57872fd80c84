/*
 * Holds a list of nearby users' social posts plus a result code, reason, function id and user id,
 * and lets it cross Android Parcel boundaries. writeToParcel writes the scalar fields and then
 * hands each list element to SocialDataBean, and the Parcel constructor reads them back in the
 * same order through the CREATOR objects. Both sides must stay in step: any field added to one
 * must be added to the other at the same position.
 */
package com.android.braberio.social.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindSocialForNearUserInfo implements Parcelable
{
	public String funcID;
	public String userId;
	public int result;
	public String reason;
	public List<SocialDataBean> socialData;

	/**
	 * Reads fields in exactly the order writeToParcel wrote them (result, reason, funcID, userId,
	 * list); reading out of order would assign one field's bytes to another.
	 */
	protected FindSocialForNearUserInfo(Parcel in)
	{
		result = in.readInt();
		reason = in.readString();
		funcID = in.readString();
		userId = in.readString();
		// Pairs with writeTypedList, which writes a length prefix followed by each element; a null
		// list written there comes back as null here, not as an empty list.
		socialData = in.createTypedArrayList(SocialDataBean.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(result);
		dest.writeString(reason);
		dest.writeString(funcID);
		dest.writeString(userId);
		dest.writeTypedList(socialData);
	}

	@Override
	public int describeContents()
	{
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * The Parcelable framework looks up this static field by name to rebuild instances and arrays
	 * of this type.
	 */
	public static final Creator<FindSocialForNearUserInfo> CREATOR = new Creator<FindSocialForNearUserInfo>()
	{
		@Override
		public FindSocialForNearUserInfo createFromParcel(Parcel in)
		{
			return new FindSocialForNearUserInfo( in );
		}

		@Override
		public FindSocialForNearUserInfo[] newArray(int size)
		{
			return new FindSocialForNearUserInfo[size];
		}
	};

	/**
	 * One post: author details, counts kept as strings, flags kept as ints, a list of image hashes
	 * and an optional topic.
	 */
	public static class SocialDataBean implements Parcelable
	{

		public String releaseTime;
		public String socialContent;
		public int memberLevel;
		public String uHeadPortraitMD5;
		public String likeNum;
		public String commentNum;
		public String uId;
		public int isFoucus;
		public String uName;
		public String distanceDesc;
		public String socialId;
		public int isMaxVip;
		public int todayIsEnjoy;
		public int isVisit;
		public String browseNum;
		public int sexual;
		public List<String> socialImgMD5;
		public String topicId;
		public String topicName;

		/**
		 * Mirrors writeToParcel field for field; ints and strings are read with the matching typed
		 * call, so swapping two fields of different types corrupts every field after them.
		 */
		protected SocialDataBean(Parcel in)
		{
			releaseTime = in.readString();
			socialContent = in.readString();
			memberLevel = in.readInt();
			uHeadPortraitMD5 = in.readString();
			likeNum = in.readString();
			commentNum = in.readString();
			uId = in.readString();
			isFoucus = in.readInt();
			uName = in.readString();
			distanceDesc = in.readString();
			socialId = in.readString();
			isMaxVip = in.readInt();
			todayIsEnjoy = in.readInt();
			isVisit = in.readInt();
			browseNum = in.readString();
			sexual = in.readInt();
			// Pairs with writeStringList; a null list written there comes back as null.
			socialImgMD5 = in.createStringArrayList();
			topicId = in.readString();
			topicName = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(releaseTime);
			dest.writeString(socialContent);
			dest.writeInt(memberLevel);
			dest.writeString(uHeadPortraitMD5);
			dest.writeString(likeNum);
			dest.writeString(commentNum);
			dest.writeString(uId);
			dest.writeInt(isFoucus);
			dest.writeString(uName);
			dest.writeString(distanceDesc);
			dest.writeString(socialId);
			dest.writeInt(isMaxVip);
			dest.writeInt(todayIsEnjoy);
			dest.writeInt(isVisit);
			dest.writeString(browseNum);
			dest.writeInt(sexual);
			dest.writeStringList(socialImgMD5);
			dest.writeString(topicId);
			dest.writeString(topicName);
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		public static final Creator<SocialDataBean> CREATOR = new Creator<SocialDataBean>()
		{
			@Override
			public SocialDataBean createFromParcel(Parcel in)
			{
				return new SocialDataBean( in );
			}

			@Override
			public SocialDataBean[] newArray(int size)
			{
				return new SocialDataBean[size];
			}
		};
	}

	public static class SocialItemDataBeans
	{
	}

	public static class SocialItemDataBean
	{
	}
}
