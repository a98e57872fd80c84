/*
 * Base class for card types, holding the channel, distance, posting and user fields. The fields
 * are protected, so subclasses such as CardInfo read them directly in their own methods.
 */
package com.android.lesdo.domain.card;

import com.android.braberio.domain.user.AbstractUser;

public abstract class AbstractCard {
    protected String channelId;
    protected String channelName;
    /**
     * distance and postedTime are kept as strings, so any formatting or parsing happens outside
     * this class.
     */
    protected String distance;
    protected String postedSetId;
    protected String postedTime;
    protected AbstractUser user;

    /**
     * The class is abstract, so instances come only from subclasses such as CardInfo and
     * CardNotice, which set these fields through the public setters.
     */
    protected AbstractCard() {
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDistance() {
        return distance;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public AbstractUser getUser() {
        return user;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }

    public void setUser(AbstractUser user) {
        this.user = user;
    }

}
