/*
 * Community tab list adapter that passes its cards to BaseCardRecyclerListAdapter, with a new
 * TopCardAdapter as the inflater.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

/**
 * 社区页列表
 */
public class CommunityTabCardRecyclerListAdapter extends BaseCardRecyclerListAdapter<TopCardAdapter, CommonCardItem> {

    public CommunityTabCardRecyclerListAdapter(Context context, ArrayList<CommonCardItem> cardItems) {
        super(cardItems, context, new TopCardAdapter<>(context));
    }

    public void setFrom(String from) {
    }
}
