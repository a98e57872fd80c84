/*
 * Extends AbstractCard with a card's title, counters, content blocks, lists of enjoyers and
 * comments, per-viewer flags, share data and topics. Every field is a plain property: nothing is
 * computed, and the inherited channel, distance, time and user fields are filled through
 * AbstractCard's setters.
 */
package com.android.lesdo.domain.card;

import com.android.braberio.domain.label.Topic;

import java.util.ArrayList;

public class CardInfo extends AbstractCard {
	
	//cardInfo基本信息
	private String title;
	/**
	 * enjoyNum and commentNum are set on their own and do not change when cardEnjoyers or
	 * cardcomments change, so a count and the matching list size can differ.
	 */
	private int enjoyNum;
	private int commentNum;
	
	private ArrayList<CardContent> cardContents;
	private ArrayList<CardEnjoyer> cardEnjoyers;
	private ArrayList<Cardcomment> cardcomments;
	
	//使用信息
	private boolean isEnjoy;
	private boolean isFollow;
	private boolean isVisible;
	private boolean isShare;
	/**
	 * countNum is a separate counter; nothing here ties it to enjoyNum, commentNum or any list.
	 */
	private int countNum;
    private ArrayList<String> infoPics;
	private String shareURL;
	private String shareContent;

    private String sharePicURL;
	/**
	 * Topic comes from a separate package, and the card keeps only the list reference it is given.
	 */
	private ArrayList<Topic> topics;


	/**
	 * Assigns nothing, so every list starts null, every flag false and every count zero. Callers
	 * must set the lists or check them for null before iterating.
	 */
	public CardInfo() {

	}

	public ArrayList<CardContent> getCardContents() {
		return cardContents;
	}

	public ArrayList<CardEnjoyer> getCardEnjoyers() {
		return cardEnjoyers;
	}

	public ArrayList<Cardcomment> getCardcomments() {
		return cardcomments;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getCountNum() {
		return countNum;
	}

	public int getEnjoyNum() {
		return enjoyNum;
	}

    public ArrayList<String> getInfoPics() {
        return infoPics;
    }

	public String getShareContent() {
		return shareContent;
	}

    public String getSharePicURL() {
        return sharePicURL;
    }

	public String getShareURL() {
		return shareURL;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<Topic> getTopics() {
		return topics;
	}

	public boolean isEnjoy() {
		return isEnjoy;
	}


	public boolean isFollow() {
		return isFollow;
	}

	public boolean isShare() {
		return isShare;
	}

    public boolean isVisible() {
        return isVisible;
    }

	public void setCardContents(ArrayList<CardContent> cardContents) {
		this.cardContents = cardContents;
	}

	public void setCardEnjoyers(ArrayList<CardEnjoyer> cardEnjoyers) {
		this.cardEnjoyers = cardEnjoyers;
	}

	public void setCardcomments(ArrayList<Cardcomment> cardcomments) {
		this.cardcomments = cardcomments;
	}


	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}


	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}

	public void setEnjoy(boolean isEnjoy) {
		this.isEnjoy = isEnjoy;
	}

	public void setEnjoyNum(int enjoyNum) {
		this.enjoyNum = enjoyNum;
	}


	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

    public void setInfoPics(ArrayList<String> infoPics) {
        this.infoPics = infoPics;
    }

    /**
     * Unlike setEnjoy, setFollow and setShare, this setter keeps "Is" in its name.
     */
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}


	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

    public void setSharePicURL(String sharePicURL) {
        this.sharePicURL = sharePicURL;
    }

    public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
	}

	@Override
	public String toString() {
		// Reads the inherited protected fields directly, but leaves out isFollow, isVisible,
		// isShare, infoPics, the share fields and topics.
		return "CardInfo [title=" + title + ", enjoyNum=" + enjoyNum
				+ ", commentNum=" + commentNum + ", cardContents="
				+ cardContents + ", cardEnjoyers=" + cardEnjoyers
				+ ", cardcomments=" + cardcomments + ", isEnjoy=" + isEnjoy + ", countNum=" + countNum + ", user=" + user
				+ ", postedSetId=" + postedSetId + ", channelId="
				+ channelId + ", channelName=" + channelName + ", distance="
				+ distance + ", postedTime=" + postedTime + "]";
	}





}
