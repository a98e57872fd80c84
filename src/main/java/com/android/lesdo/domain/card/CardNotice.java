/*
 * Extends AbstractCard with the fields of one notice. These are ids for a social post, a comment,
 * a topic and the record itself, plus text, a picture id, a reply target, a read flag, a position,
 * a remind time and an int type. The class declares no constructor and no toString, so it uses the
 * implicit public constructor and Object.toString.
 */
package com.android.lesdo.domain.card;

public class CardNotice extends AbstractCard {
	private String socialId;
	private String content;
	private String socialImgMD5;
	private String postedTitle;
	private String picId;
	private String account_idString;
	private int type;
	private int position;
	/**
	 * isRead starts false and changes only through setRead.
	 */
	private boolean isRead;
	/**
	 * topicId, remindTime and _id are long values, unlike string ids such as socialId and
	 * commentId.
	 */
	private long topicId;
	private String replySomeoneUname;
	private String replySomeoneUid;
	private long remindTime;
	private long _id;
	private String commentId;
	/**
	 * The constants take the values 1 to 6, 8, 10 to 14 and 100; none has the value 7 or 9. This
	 * class never compares type with any of them, and the values are not checked when setType
	 * runs.
	 */
	public static final int CARD_TYPE=1;
	public static final int COMMENT_TYPE=2;
	public static final int ENJIOY_TYPE=3;
	public static final int RELYPE_TYPE=4;
	public static final int CONTINUE_TYPE=5;
	public static final int ANONYMOUS_COMMENT_TYPE=6;
    public static final int TOPIC_TYPE=8;

    public static final int TYPE_SOCIAL_COMMENT=10;

    public static final int TYPE_SOCIAL_LIKE=11;
    public static final int TYPE_SOCIAL_REPLY=12;
    public static final int TYPE_SOCIAL_REPLY_OTHER=13;
    public static final int TYPE_SOCIAL_ADMIN_DELETE=14;

	public static final int SYSTEM_TYPE=100;

    public String getAccount_idString() {
		return account_idString;
	}
	public String getCommentId() {
		return commentId;
	}
	public String getContent() {
		return content;
	}
    public String getPicId() {
        return picId;
    }
    public int getPosition() {
		return position;
	}
	public String getPostedTitle() {
		return postedTitle;
	}
	public long getRemindTime() {
		return remindTime;
	}
	public String getReplySomeoneUid() {
		return replySomeoneUid;
	}
	public String getReplySomeoneUname() {
		return replySomeoneUname;
	}
	public String getSocialId() {
		return socialId;
	}
	public String getSocialImgMD5() {
		return socialImgMD5;
	}
	public long getTopicId() {
		return topicId;
	}
    public int getType() {
        return type;
    }
	public long get_id() {
		return _id;
	}
	public boolean isRead() {
		return isRead;
	}


	public void setAccount_idString(String account_idString) {
		this.account_idString = account_idString;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setContent(String content) {
		this.content = content;
	}
    public void setPicId(String picId) {
        this.picId = picId;
    }
    public void setPosition(int position) {
		this.position = position;
	}
	public void setPostedTitle(String postedTitle) {
		this.postedTitle = postedTitle;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public void setRemindTime(long remindTime) {
		this.remindTime = remindTime;
	}
	public void setReplySomeoneUid(String replySomeoneUid) {
		this.replySomeoneUid = replySomeoneUid;
	}
	public void setReplySomeoneUname(String replySomeoneUname) {
		this.replySomeoneUname = replySomeoneUname;
	}
	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}
	public void setSocialImgMD5(String socialImgMD5) {
		this.socialImgMD5 = socialImgMD5;
	}
	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}
    public void setType(int type) {
        this.type = type;
    }
    public void set_id(long _id) {
		this._id = _id;
	}
}
