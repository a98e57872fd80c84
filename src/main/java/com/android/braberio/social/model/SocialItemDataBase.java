/*
 * Plain holder with the same nineteen fields as FindSocialForNearUserInfo.SocialDataBean, but
 * without Parcelable support.
 */
package com.android.braberio.social.model;

import java.util.List;

public class SocialItemDataBase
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

}
