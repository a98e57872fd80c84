/*
 * Represents one feed card and converts CardBean and MomentBody objects into it, adding list
 * concerns such as a type code, a position and a marker class per type. The static parse methods
 * build a fresh item, copy counts, text, ids and membership values, turn int flags into booleans
 * and numeric topic ids into strings, and leave picIdList non-null. Two getters lazily fill an
 * empty value from a sibling field and write the result back. getUser builds a user from the
 * card's own fields when the inherited one is absent. Fields such as user, distance, postedSetId
 * and postedTime come from AbstractCard.
 */
package com.android.lesdo.domain.card;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.lesdo.domain.card.friend.MomentBody;
import com.android.braberio.domain.newcard.CardBean;
import com.android.braberio.domain.user.AbstractUser;
import com.android.braberio.domain.user.CommonUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonCardItem extends AbstractCard implements Serializable
{
    //type
    public static final int COMMONCARD = 1;
    /**
     * Type codes from 1 to 15 share the int type field; getTypeClass gives only RECOMMEND_LIST its
     * own class and maps every other code to NORMALCard.
     */
    public static final int COMMENTCARD = 2;
    public static final int ENJOYCARD = 3;
    public static final int CONTINUE_ATTENTION_CARD = 4;


    public static final int RECOMMEND_LIST = 6;
    public static final int TOP_LIST = 7;
    public static final int BANNER_LIST = 8;

    public static final int CONTINUE_COLLECT_CARD = 9;
    public static final int ANONYMOUS_COMMENT_TYPE = 10;

    public static final int RECOMMEND_TOPIC_LIST = 11;

    public static final int UPLOAD_ING = 14;
    public static final int UPLOAD_COMPLUTE = 15;

    protected String userId;

    protected String userName;

    /**
     * Membership is an int; getUser treats exactly 1 as a member and any other value as not a
     * member.
     */
    protected int isMember;
    protected String headPicIdMD5;
    protected String headPicId;
    /**
     * Filled from different sources by the two parsers: parseComCardFrom uses getAllPicMD5List,
     * while parseMoment2Card reuses the same picIdsMD5 list that feeds picIdList.
     */
    protected List<String> allPicMD5List;

    protected String title;
    protected String content;
    /**
     * Both parse methods set this to a fresh ArrayList, empty when the source has no picture list,
     * so parsed items never hold null here; an item made with the default constructor keeps null
     * until setPicIdList runs.
     */
    protected ArrayList<String> picIdList;
    
    
    protected int enjoyNum;

    protected int commentNum;
    protected int browseNum;
    protected int continueNum;

    /**
     * Holds one of the type constants, or 0 when nothing set it; parseComCardFrom leaves it at 0,
     * and parseRemCommonCards sets TOP_LIST.
     */
    protected int type;
    protected String postedId;
    protected String commentId;

    protected int position;
    
    protected int isTopPosted;



    protected boolean isEnjoy;

    /**
     * Parallel arrays: the parse methods size topicNames to the topicIds count, so index i in each
     * describes the same topic.
     */
    protected String[] topicIds;
    protected String[] topicNames;
    protected boolean isShareAuth;

    protected boolean isPostedSetFocus;
    protected String videoPicUrl;
    protected String videoId;
    
    //个人主页续发条数
    private int postedNum;
    
    /**
     * Fallback for title, which getTitle copies in when title is empty.
     */
    private String postedTitle;

    /**
     * Public tier fields read and written directly; both parsers fill isMaxVip and memberLevel,
     * and only parseMoment2Card fills superVip1 and superVip2.
     */
    public int isMaxVip;
    public int memberLevel;
    public int superVip1;
    public int superVip2;

    public String getHeadPicIdMD5()
    {
        return headPicIdMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5)
    {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getTitle() {
        // TextUtils.isEmpty covers both null and "", so an empty title is replaced by postedTitle.
        // The replacement is stored, so later calls keep returning it even if postedTitle changes
        // afterwards, unless the new value is itself empty.
        if (TextUtils.isEmpty(title)) {
            title = postedTitle;
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getPicIdList() {
        return picIdList;
    }

    public void setPicIdList(ArrayList<String> picIdList) {
        this.picIdList = picIdList;
    }

    public List<String> getAllPicMD5List() {
        return allPicMD5List;
    }

    public void setAllPicMD5List(List<String> allPicMD5List) {
        this.allPicMD5List = allPicMD5List;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }
    
	public int getContinueNum()
	{
		// Falls back to postedNum only while continueNum is 0. For example, with continueNum 0 and
		// postedNum 3 the getter returns 3 and stores 3, so a later setPostedNum(5) no longer
		// affects the result; calling setContinueNum(0) reopens the fallback.
		if (continueNum == 0 && postedNum != 0) {
			continueNum = postedNum;
		}
		return continueNum;
	}

	public void setContinueNum(int continueNum)
	{
		this.continueNum = continueNum;
	}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPostedId() {
        return postedId;
    }

    public void setPostedId(String postedId) {
        this.postedId = postedId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public int getIsTopPosted() {
        return isTopPosted;
    }

    public void setIsTopPosted(int isTopPosted) {
        this.isTopPosted = isTopPosted;
    }

    public boolean isEnjoy() {
        return isEnjoy;
    }

    public void setIsEnjoy(boolean isEnjoy) {
        this.isEnjoy = isEnjoy;
    }

    public String[] getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String[] topicIds) {
        this.topicIds = topicIds;
    }

    public String[] getTopicNames() {
        return topicNames;
    }

    public void setTopicNames(String[] topicNames) {
        this.topicNames = topicNames;
    }

    public boolean isShareAuth() {
        return isShareAuth;
    }

    public void setIsShareAuth(boolean isShareAuth) {
        this.isShareAuth = isShareAuth;
    }

    public boolean isPostedSetFocus() {
        return isPostedSetFocus;
    }

    public void setIsPostedSetFocus(boolean isPostedSetFocus) {
        this.isPostedSetFocus = isPostedSetFocus;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getPostedNum() {
		return postedNum;
	}

	public void setPostedNum(int postedNum) {
		this.postedNum = postedNum;
	}

    public String getPostedTitle()
    {
        return postedTitle;
    }

    public void setPostedTitle(String postedTitle)
    {
        this.postedTitle = postedTitle;
    }

    @Override
    public String toString() {
        // Prints the class's own fields and the inherited ones; title and continueNum are printed
        // raw, so they can differ from what getTitle and getContinueNum would return before those
        // getters have run.
        return "CommonCardItem{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", isMember=" + isMember +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", headPicId='" + headPicId + '\'' +
                ", allPicMD5List=" + allPicMD5List +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picIdList=" + picIdList +
                ", enjoyNum=" + enjoyNum +
                ", commentNum=" + commentNum +
                ", browseNum=" + browseNum +
                ", continueNum=" + continueNum +
                ", type=" + type +
                ", postedId='" + postedId + '\'' +
                ", commentId='" + commentId + '\'' +
                ", position=" + position +
                ", isTopPosted=" + isTopPosted +
                ", isEnjoy=" + isEnjoy +
                ", topicIds=" + Arrays.toString(topicIds) +
                ", topicNames=" + Arrays.toString(topicNames) +
                ", isShareAuth=" + isShareAuth +
                ", isPostedSetFocus=" + isPostedSetFocus +
                ", videoPicUrl='" + videoPicUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", postedNum=" + postedNum +
                ", postedTitle='" + postedTitle + '\'' +
                ", isMaxVip=" + isMaxVip +
                ", memberLevel=" + memberLevel +
                ", superVip1=" + superVip1 +
                ", superVip2=" + superVip2 +
                ", user=" + user +
                ", postedSetId='" + postedSetId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", channelName='" + channelName + '\'' +
                ", distance='" + distance + '\'' +
                ", postedTime='" + postedTime + '\'' +
                '}';
    }

    /**
     * Builds a new item from a CardBean without changing the bean. Type, position, postedId and
     * commentId are not set here and keep their defaults. isEnjoy becomes true only when the
     * bean's value is exactly 1.
     */
    public static CommonCardItem parseComCardFrom(CardBean card) {
        CommonCardItem commonCardItem = new CommonCardItem();
        commonCardItem.setBrowseNum(card.getBrowseNum());
        commonCardItem.setCommentNum(card.getCommentNum());
        commonCardItem.setEnjoyNum(card.getEnjoyNum());
        commonCardItem.setContent(card.getContent());
        commonCardItem.setDistance(card.getDistance());
        commonCardItem.setIsEnjoy(card.getIsEnjoy() == 1);
        commonCardItem.setPostedNum(card.getPostedNum());
        commonCardItem.setPostedSetId(card.getPostedSetId());
        commonCardItem.setPostedTime(card.getPostedTime());
        commonCardItem.setPostedTitle(card.getPostedTitle());
        commonCardItem.setUserId(card.getUserId());
        commonCardItem.setUserName(card.getUserName());
        commonCardItem.setVideoId(card.getVideoId());
        commonCardItem.setVideoPicUrl(card.getVideoPicUrl());
        commonCardItem.setIsMember(card.getIsMember());
        commonCardItem.setHeadPicIdMD5(card.getHeadPicIdMD5());
        commonCardItem.setHeadPicId(card.getHeadPicId());
        commonCardItem.setAllPicMD5List(card.getAllPicMD5List());
        commonCardItem.isMaxVip = card.isMaxVip;
        commonCardItem.memberLevel = card.memberLevel;
        // Converts topic ids one by one with String.valueOf. When ids are present, the names list
        // must be non-null too. toArray into an array sized to the id count pads with null when
        // there are fewer names, and returns a larger array when there are more.
        if (card.getTopicIds() != null) {
            String[] stringArray = new String[card.getTopicIds().size()];
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = String.valueOf(card.getTopicIds().get(i));
            }
            commonCardItem.setTopicIds(stringArray);
            commonCardItem.setTopicNames(card.getTopicNames().toArray(new String[stringArray.length]));
        }

        // Copies the MD5 picture list into a new ArrayList, so the item's list is independent of
        // the bean's; an empty list stands in when the bean has none.
        if (card.getPicIdsMD5() != null) {
            commonCardItem.setPicIdList(new ArrayList<>(card.getPicIdsMD5()));
        } else {
            commonCardItem.setPicIdList(new ArrayList<>());
        }
        return commonCardItem;
    }


    /**
     * Maps a MomentBody the same way parseComCardFrom maps a CardBean, but also sets position,
     * superVip1 and superVip2 and the ids; the body's postedId goes into both postedId and
     * commentId.
     */
    public static CommonCardItem parseMoment2Card(MomentBody body) {
        CommonCardItem commonCardItem = new CommonCardItem();
        commonCardItem.setBrowseNum(body.getBrowseNum());
        commonCardItem.setCommentNum(body.getCommentNum());
        commonCardItem.setEnjoyNum(body.getEnjoyNum());
        commonCardItem.setContent(body.getContent());
        commonCardItem.setDistance(body.getDistance());
        commonCardItem.setIsEnjoy(body.isEnjoy() == 1);
        commonCardItem.setPostedNum(body.getPostedNum());
        commonCardItem.setPostedSetId(body.getPostedSetId());
        commonCardItem.setPostedTime(body.getPostedTime());
        commonCardItem.setPostedTitle(body.getPostedTitle());
        commonCardItem.setUserId(body.getUserId());
        commonCardItem.setUserName(body.getUserName());
        commonCardItem.setVideoId(body.getVideoId());
        commonCardItem.setVideoPicUrl(body.getVideoPicUrl());
        commonCardItem.setIsMember(body.isMember());
        commonCardItem.setHeadPicIdMD5(body.getUserPicIdMD5());
        commonCardItem.setHeadPicId(body.getUserPicId());
        // allPicMD5List keeps the body's own list reference, while picIdList below gets a copy of
        // that same list.
        commonCardItem.setAllPicMD5List(body.getPicIdsMD5());
        commonCardItem.setPosition(body.getPosition());
        commonCardItem.setPostedId(body.getPostedId());
        commonCardItem.setCommentId(body.getPostedId());
        commonCardItem.isMaxVip = body.isMaxVip();
        commonCardItem.memberLevel = body.getMemberLevel();
        commonCardItem.superVip1 = body.getSuperVip1();
        commonCardItem.superVip2 = body.getSuperVip2();

        if (body.getTopicIds() != null) {
            String[] stringArray = new String[body.getTopicIds().size()];
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = String.valueOf(body.getTopicIds().get(i));
            }
            commonCardItem.setTopicIds(stringArray);
            commonCardItem.setTopicNames(body.getTopicNames().toArray(new String[stringArray.length]));
        }

        if (body.getPicIdsMD5() != null) {
            commonCardItem.setPicIdList(new ArrayList<>(body.getPicIdsMD5()));
        } else {
            commonCardItem.setPicIdList(new ArrayList<>());
        }
        return commonCardItem;
    }

    /**
     * A null input yields an empty list. Otherwise there is one item per bean, in the same order,
     * with type left at 0.
     */
    public static List<CommonCardItem> parseCommonCards(List<CardBean> cards) {
        List<CommonCardItem> cardList = new ArrayList<>();
        if (cards == null) {
            return cardList;
        }
        for (CardBean card : cards) {
            cardList.add(parseComCardFrom(card));
        }
        return cardList;
    }

    /**
     * Unlike parseCommonCards, there is no null check here, so cards must be non-null; every
     * resulting item is tagged TOP_LIST.
     */
    public static List<CommonCardItem> parseRemCommonCards(List<CardBean> cards) {
        List<CommonCardItem> cardList = new ArrayList<>();
        for (CardBean card : cards) {
            CommonCardItem commonCardItem = parseComCardFrom(card);
            commonCardItem.setType(TOP_LIST);
            cardList.add(commonCardItem);
        }

        return cardList;
    }

    @Nullable
    public static Class getTypeClass(int type) {
        switch (type) {
            case RECOMMEND_LIST:
                return RECOMMENDCard.class;
            default:
                return NORMALCard.class;
        }
    }

    public Class getTypeClass() {
        return getTypeClass(type);
    }


    /**
     * Empty abstract classes that serve only as distinct Class values for getTypeClass; they carry
     * no members.
     */
    public abstract static class RECOMMENDCard {
    }

    public abstract static class NORMALCard {
    }

    @Override
    public AbstractUser getUser() {
        // A user counts as missing when it is null or its user id is empty. A new CommonUser is
        // then built from the card's fields on every call and is not stored back, so changes made
        // to it are not kept. The picture id is the MD5 and the id joined by a comma, so "m1" and
        // "p1" give "m1,p1".
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            CommonUser commonUser = new CommonUser();
            commonUser.setUserId(userId);
            commonUser.setIsMember(isMember == 1);
            commonUser.setUserName(userName);
            commonUser.setUserPicId(headPicIdMD5 + "," + headPicId);
            return commonUser;
        }
        return super.getUser();
    }

}
