/*
 * Carries the fields of one topic as a mutable bean with getters and setters only; nothing is
 * validated or derived.
 */
package com.android.lesdo.domain;

/**
 * 话题bean
 *
 */
public class TopicItem {

	private String topicId;
	/**
	 * isCollection is an int rather than a boolean, and topicCount is kept as a String, so any
	 * arithmetic on the count needs parsing first.
	 */
	private int isCollection;
	private String topicIconMD5;
	private String topicName;
	private String topicCount;
	
	
	
	public int getIsCollection() {
		return isCollection;
	}
	public String getTopicCount() {
		return topicCount;
	}
	public String getTopicIconMD5() {
		return topicIconMD5;
	}
	public String getTopicId() {
		return topicId;
	}
	public String getTopicName() {
		return topicName;
	}
	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}
	public void setTopicCount(String topicCount) {
		this.topicCount = topicCount;
	}
	public void setTopicIconMD5(String topicIconMD5) {
		this.topicIconMD5 = topicIconMD5;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
}
