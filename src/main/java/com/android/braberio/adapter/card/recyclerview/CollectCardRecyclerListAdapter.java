/*
 * Collection list adapter that plugs a CollectCardRVInflater, built with the caller's action
 * listener, into BaseCardRecyclerListAdapter. The interface it declares is the callback fired when
 * a card's action icon is tapped.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

/**
 * 收藏项的adapter
 */
public class CollectCardRecyclerListAdapter extends BaseCardRecyclerListAdapter<CollectCardRVInflater, CommonCardItem> {

    private static final String TAG12 = "CollectCardRecyclerListAdapter";

    public interface OnCardActionListener {
        /**
         * Receives the card bound to the row whose action icon was tapped.
         */
        void onCardAction(CommonCardItem cardItem);
    }

    public  CollectCardRecyclerListAdapter(Context context, ArrayList<CommonCardItem> cardItems, OnCardActionListener onCardActionListener) {
        super(cardItems, context, new CollectCardRVInflater<>(context, onCardActionListener));
    }

}
