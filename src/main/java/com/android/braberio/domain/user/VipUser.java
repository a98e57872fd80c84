/*
 * Adds profile-card data to the common user: an intro, distance, constellation, a user-type code
 * and an attention flag that starts as true. getAgeAndConstellation and getAttr join these values
 * with the separator ATTR_POINT. Because ATTR_POINT is a public static field, changing it through
 * setAttrPoint or directly affects every instance at once.
 */
package com.android.braberio.domain.user;

import com.android.braberio.util.ConstellationUtil;

public class VipUser extends CommonUser {
	/**
	 * Codes for vipUserType, as listed on getVipUserType; nothing here checks that a stored value
	 * is one of them.
	 */
	public static final int TYPE_VIP = 1, TYPE_CITY = 2, TYPE_NONO = 3;

	public static String getAttrPoint() {
		return ATTR_POINT;
	}

	public static void setAttrPoint(String ATTR_POINT) {
		VipUser.ATTR_POINT = ATTR_POINT;
	}

	private String intro;
	private String distance;
	private String constellation;
	private int vipUserType;// 达人分类
	private boolean attention = true;
	public static String ATTR_POINT = " · ";

	public String getAgeAndConstellation() {
		return getAge() + ATTR_POINT + ConstellationUtil.toDisplayText(getConstellation());
	}

	/**
	 * Joins four parts with the separator. For example, distance "2km" and age "24" followed by
	 * the constellation text and the state label give "2km · 24 · …". A null part prints as
	 * "null", and getState uses the 1-based state reading.
	 */
	public String getAttr() {
		return getDistance() + ATTR_POINT + getAge() + ATTR_POINT
				+ ConstellationUtil.toDisplayText(getConstellation()) + ATTR_POINT + getState();
	}

	public String getConstellation() {
		return this.constellation;
	}

	public String getDistance() {
		return distance;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * @return 取值见 {@link VipUser#TYPE_VIP}、{@link VipUser#TYPE_CITY}、
	 *         {@link VipUser#TYPE_NONO}
	 */
	public int getVipUserType() {
		return vipUserType;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setVipUserType(int vipUserType) {
		this.vipUserType = vipUserType;
	}

	@Override
	public String toString() {
		return "VipUser{" + "intro='" + intro + '\'' + ", vipUserType="
				+ vipUserType + ", attention=" + attention + ", vipTypePicId='"
				+ getVipTypePicId() + '\'' + ", constellation='"
				+ constellation + '\'' + ", distance='" + distance + '\''
				+ '}';
	}

}
