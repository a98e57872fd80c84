/*
 * Holds one block of a card: text, a picture list, distance, time, an int type and optional video
 * links, keyed by _id. The constructor sets the core fields. isLight and the two video URLs keep
 * their defaults, false and null, until their setters run.
 */
package com.android.lesdo.domain.card;

import java.util.ArrayList;

public class CardContent {
	
	/**
	 * These two int constants are 0 and 1; nothing in this class compares type against them.
	 */
	public static final int CARD_CONTENT_CONTENIU=0;
	public static final int CARD_CONTENT_MAIN=1;
	
	private String distance;
	private String time;
	private String content;
	/**
	 * The constructor and setPics store the caller's list reference, so later changes to that list
	 * show through getPics.
	 */
	private ArrayList<String> pics;
	private int type;
	private boolean isLight;


	private String videoUrl;
	private String videoPicUrl;
	/**
	 * Read and written through get_id and set_id. toString leaves out _id, isLight and both video
	 * fields.
	 */
	private String _id;

	public CardContent(String _Id,String distance, String time, String content,
                       ArrayList<String> pics, int type) {
		super();
        this._id = _Id;
		this.distance = distance;
		this.time = time;
		this.content = content;
		this.pics = pics;
		this.type = type;
	}

	public String getContent() {
		return content;
	}
    public String get_id(){
        return _id;
    }

	public String getDistance() {
		return distance;
	}

	public ArrayList<String> getPics() {
		return pics;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public boolean isLight() {
		return isLight;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}

	public void setPics(ArrayList<String> pics) {
		this.pics = pics;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "CardContent [distance=" + distance + ", time=" + time
				+ ", content=" + content + ", pics=" + pics + ", type=" + type
				+ "]";
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoPicUrl() {
		return videoPicUrl;
	}

	public void setVideoPicUrl(String videoPicUrl) {
		this.videoPicUrl = videoPicUrl;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
