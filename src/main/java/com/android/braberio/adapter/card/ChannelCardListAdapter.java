/*
 * Deprecated card list that uses the plain common card inflater and optionally keeps the
 * ChannelInfo it was built for. All rows, binding and counting come from the base adapter.
 */
package com.android.braberio.adapter.card;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.ChannelInfo;

import java.util.ArrayList;

@Deprecated
public class ChannelCardListAdapter extends BaseCardListAdapter<CommonCardInflater, CommonCardItem> {
    private static final String TAG9 = "ChannelCardListAdapter";
    protected final ChannelInfo channelInfo;

    public ChannelCardListAdapter(Context context, ArrayList<CommonCardItem> cards, ChannelInfo channelInfo) {
        super(cards, context, new CommonCardInflater(context));
        this.channelInfo = channelInfo;
    }

    public ChannelCardListAdapter(Context context, ArrayList<CommonCardItem> cards) {
        super(cards, context, new CommonCardInflater(context));
        // Built without a channel, so channelInfo stays null for this instance's whole life.
        channelInfo = null;
    }



    @Override
    public long getItemId(int position) {
        return 0;
    }
}
