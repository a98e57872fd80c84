/*
 * A serializable feed card. All fields are read-only except the like state, which setEnjoy and
 * setEnjoyNum let the UI change after a tap.
 */
package com.braberio.bean.community;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A card (posted set) shown in the community feed, e.g. the hot post of CommunitySocialRes.
 */
public class PostItem implements ISocialFeedItem, Serializable {
    private String postedSetId;
    /**
     * The field is boxed, so a card with no user id keeps null here.
     */
    private Integer userId;
    private String userName;
    private String userHeadPortraitMD5;
    /** "title" in the feeds, "postedTitle" in a user's card list (query/dynamicUser, the profile's latest post). */
    @SerializedName(value = "title", alternate = {"postedTitle"})
    private String title;
    private List<String> picIds;
    private int enjoy;
    private int enjoyNum;

    public String getPostedSetId() { return postedSetId; }
    public Integer getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getUserHeadPortraitMD5() { return userHeadPortraitMD5; }
    public String getTitle() { return title; }
    public List<String> getPicIds() { return picIds; }
    /**
     * Despite the is prefix, this returns the stored int, not a boolean.
     */
    public int isEnjoy() { return enjoy; }
    public void setEnjoy(int enjoy) { this.enjoy = enjoy; }
    public int getEnjoyNum() { return enjoyNum; }
    public void setEnjoyNum(int enjoyNum) { this.enjoyNum = enjoyNum; }
}
