/*
 * Holds three integer counters for a user, each with a plain getter and setter; all start at zero,
 * and no code links or checks them.
 */
package com.android.lesdo.domain;

public class UserNum {

	private int followNum;
	private int focusNum;
	private int beFollowNum;
	public int getBeFollowNum() {
		return beFollowNum;
	}
	public int getFocusNum() {
		return focusNum;
	}
	public int getFollowNum() {
		return followNum;
	}
	public void setBeFollowNum(int beFollowNum) {
		this.beFollowNum = beFollowNum;
	}
	public void setFocusNum(int focusNum) {
		this.focusNum = focusNum;
	}
	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}
}
