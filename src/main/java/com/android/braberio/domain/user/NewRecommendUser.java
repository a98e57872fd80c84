/*
 * Extends the VIP user model with public status, attribute, follow and head picture MD5 fields,
 * and a group of public boolean flags.
 */
package com.android.braberio.domain.user;

public class NewRecommendUser extends VipUser {
	public String status;
	public String attribute;
	public int isFollow;
	public String userHeadMD5;                //用户头像MD5值
	public boolean setUserId, setUserName, setVipUserType, setDistance,
			setConstellation, setVipTypePicId, setVipTypePicIdMD5, setAge,
			setAttribute, setStatus, setIntro;
}
