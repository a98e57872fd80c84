/*
 * Binds card rows for a recycler list on top of DefaultCardRVInflater and adds one extra view, a
 * top-pin icon. createViewHolder always builds a TopCardViewHolder from the common_card layout.
 * bindViewHolder lets the parent fill the shared card fields first, then shows or hides the icon
 * from the item's type.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.domain.card.CommonCardItem;

import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;

public class TopCardAdapter<CommoncardItem> extends DefaultCardRVInflater {


    public TopCardAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindViewHolder(final BaseCardRVInflater.BaseViewHolder holder, CommonCardItem item) {
        // The parent bind runs before the null check, so the shared fields are filled before this
        // method looks at the holder.
        super.bindViewHolder(holder, item);
        if (holder == null) {
            return;
        }
        // Holders of any other class keep only what the parent bound, because they have no
        // topIcon.
        if (holder instanceof TopCardViewHolder) {
            TopCardViewHolder holder1 = (TopCardViewHolder) holder;
            // type 6 marks a card pinned to the top
            if (item.getType() == 6) {
                holder1.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.topIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseCardRVInflater.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder class, and the layout is inflated
        // without a parent.
        return new TopCardViewHolder(layoutInflater.inflate(R.layout.common_card, null));
    }

    static class TopCardViewHolder extends BaseCardRVInflater.BaseViewHolder {
        public final ImageView topIcon;

        public TopCardViewHolder(View view) {
            super(view);
            topIcon = (ImageView) view.findViewById(R.id.iv_top_card);
        }
    }
}
