/*
 * Holds one comment on a card as a mutable value object. The constructor fills in the commenter,
 * the content, the pictures and the user being replied to. Everything else, such as floor, like
 * count, poster flags and the public tier ints, stays at Java defaults until a setter or a direct
 * field write supplies it. Getters and setters only read and write fields, with no checks or
 * derived values, so callers must keep related fields, like the reply id, name and content,
 * consistent themselves.
 */
package com.android.lesdo.domain.card;

import java.util.List;

public class Cardcomment
{
    private String commentId;
    private String commentUserId;
    private String commentername;
    private String commenterpid;
    private String commentersex;
    /**
     * Boolean VIP flag, kept apart from the int tier fields further down, which the constructor
     * never sets.
     */
    private boolean commentUserIsVip;

    private String distance;//距离
    private String commentTime;
    private String content;
    /**
     * Holds the very list passed to the constructor or to setPics, not a copy, so later changes to
     * the caller's list show up here.
     */
    private List<String> pics;
    /**
     * Not a constructor parameter, so it stays null unless setReplyCommentId is called, even when
     * the reply user fields are filled.
     */
    private String replyCommentId ;
    private String replyUserId;
    private String replyUserName;
    private String replyContent;
    /**
     * Set to false by the constructor and changed only through setLight.
     */
    private boolean isLight;

    /**
     * Stays 0 until setFloor runs; nothing here derives it from the order of comments.
     */
    private int floor ;
    /**
     * The like count is kept as text, so any arithmetic on it needs parsing first; it is null
     * until setEnjoyNum runs.
     */
    private String enjoyNum;
    private boolean enjoyed;
    private boolean isPostedOwner;

    private boolean isMember;
    /**
     * Public int fields with no accessors, read and written directly, and 0 until something
     * assigns them.
     */
    public int commentUserIsMaxVip;
    public int commentUserIsMember;
    public int commentUserMemberLevel;

    /**
     * Anonymity is an int rather than a boolean, for both the commenter and the replied-to user;
     * the class gives no meaning to particular values and passes them through unchanged.
     */
    private int isAnonymous;
    private int replyIsAnonymous;

    public int isMaxVip;

    public int memberLevel;
    /**
     * Copies each argument straight into its field with no null checks and stores picIds under the
     * pics field; replyCommentId, floor, the like fields and the poster flags are not parameters
     * and keep their defaults.
     */
    public Cardcomment(String commentId, String commentUserId,String commentername,String commenterpid,String commentersex,boolean commentUserIsVip ,String distance,String commentTime,String content,List<String> picIds,
            String replyUserId ,String replyUserName,String replyContent,int isAnonymous,int replyIsAnonymous)
    {
        this.commentId=commentId;
        this.commentUserId=commentUserId;
        this.commentername=commentername;
        this.commenterpid=commenterpid;
        this.commentersex=commentersex;
        this.commentUserIsVip=commentUserIsVip;
        this.distance=distance;
        this.commentTime=commentTime;
        this.content=content;
        this.pics=picIds;
        this.replyUserId=replyUserId;
        this.replyUserName=replyUserName;
        this.replyContent=replyContent;
        this.isLight=false;
        this.isAnonymous=isAnonymous;
        this.replyIsAnonymous=replyIsAnonymous;
    }

    public String getCommentId()
    {
        return commentId;
    }

    public void setCommentId(String commentId)
    {
        this.commentId = commentId;
    }

    public String getCommentUserId()
    {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId)
    {
        this.commentUserId = commentUserId;
    }

    public String getCommentername()
    {
        return commentername;
    }

    public void setCommentername(String commentername)
    {
        this.commentername = commentername;
    }

    public String getCommenterpid()
    {
        return commenterpid;
    }

    public void setCommenterpid(String commenterpid)
    {
        this.commenterpid = commenterpid;
    }

    public String getCommentersex()
    {
        return commentersex;
    }

    public void setCommentersex(String commentersex)
    {
        this.commentersex = commentersex;
    }

    public boolean isMember()
    {
        return isMember;
    }

    public void setIsMember(boolean member)
    {
        isMember = member;
    }

    public boolean isCommentUserIsVip()
    {
        return commentUserIsVip;
    }

    public void setCommentUserIsVip(boolean commentUserIsVip)
    {
        this.commentUserIsVip = commentUserIsVip;
    }

    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPics()
    {
        return pics;
    }

    public void setPics(List<String> pics)
    {
        this.pics = pics;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyContent()
    {
        return replyContent;
    }

    public void setReplyContent(String replyContent)
    {
        this.replyContent = replyContent;
    }

    public boolean isLight()
    {
        return isLight;
    }

    public void setLight(boolean light)
    {
        isLight = light;
    }

    public int getFloor()
    {
        return floor;
    }

    public void setFloor(int floor)
    {
        this.floor = floor;
    }

    public String getEnjoyNum()
    {
        return enjoyNum;
    }

    public boolean isEnjoyed()
    {
        return enjoyed;
    }

    public void setEnjoyNum(String enjoyNum)
    {
        this.enjoyNum = enjoyNum;
    }

    public void setEnjoyed(boolean enjoyed)
    {
        this.enjoyed = enjoyed;
    }

    public boolean isPostedOwner()
    {
        return isPostedOwner;
    }

    public void setPostedOwner(boolean postedOwner)
    {
        isPostedOwner = postedOwner;
    }

    public int getIsAnonymous()
    {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous)
    {
        this.isAnonymous = isAnonymous;
    }

    public int getReplyIsAnonymous()
    {
        return replyIsAnonymous;
    }

    public void setReplyIsAnonymous(int replyIsAnonymous)
    {
        this.replyIsAnonymous = replyIsAnonymous;
    }

}
