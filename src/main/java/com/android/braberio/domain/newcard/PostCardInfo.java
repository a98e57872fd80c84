/*
 * Extends ReusltInfo with a funcID string and a list of CardBean posts; the getters and setters
 * pass references straight through without copying or checks.
 */
package com.android.braberio.domain.newcard;

import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

public class PostCardInfo extends ReusltInfo {

    private String funcID;
    private List<CardBean> postedList;

    public String getFuncID() {
        return funcID;
    }

    public List<CardBean> getPostedList() {
        return postedList;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setPostedList(List<CardBean> postedList) {
        this.postedList = postedList;
    }

}
