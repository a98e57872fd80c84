/*
 * Pairs a user id with a picture id; both are set by the constructor and can be replaced through
 * setters.
 */
package com.android.lesdo.domain.card;

public class CardEnjoyer {
	public CardEnjoyer(String userId, String userPicId) {
		super();
		this.userId = userId;
		this.userPicId = userPicId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserPicId() {
		return userPicId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}

	private String userId;
	private String userPicId;

}
