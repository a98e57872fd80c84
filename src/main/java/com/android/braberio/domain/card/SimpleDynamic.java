/*
 * Small holder for a post reference: a set id, a title and a picture id, all given to the
 * constructor, plus a video picture URL that is filled in later through its setter. No logic
 * beyond storing and returning values.
 */
package com.android.braberio.domain.card;

public class SimpleDynamic {
	private String postedPicId;
	protected String postedSetId;
	protected String title;
	/**
	 * Not set by the constructor, so it stays null until setVideoPicUrl is called.
	 */
	private String videoPicUrl;
	
	/**
	 * Parameter order is set id, title, pic id, which differs from the order the fields are
	 * declared in; callers must pass arguments in this order.
	 */
	public SimpleDynamic(String postedSetId,String title,String postedPicId) {
		super();
		this.postedSetId = postedSetId;
		this.title = title;
		this.postedPicId = postedPicId;
	}

	public String getPostedPicId() {
		return postedPicId;
	}

	public String getPostedSetId() {
		return postedSetId;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoPicUrl() {
		return videoPicUrl;
	}

	public void setPostedPicId(String postedPicId) {
		this.postedPicId = postedPicId;
	}

	public void setPostedSetId(String postedSetId) {
		this.postedSetId = postedSetId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setVideoPicUrl(String videoPicUrl) {
		this.videoPicUrl = videoPicUrl;
	}
	
}
