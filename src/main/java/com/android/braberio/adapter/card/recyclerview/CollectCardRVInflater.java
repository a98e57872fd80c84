/*
 * Inflater for the collection RecyclerView. It builds common_card rows wrapped in
 * CollectCardRVViewHolder. After the default binding, it toggles the top icon by card type and
 * shows an action icon whose click passes the bound card to an OnCardActionListener.
 * CollectCardRecyclerListAdapter creates it with the listener its caller supplies.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;
import com.android.lesdo.domain.card.CommonCardItem;

/**
 *收藏列表的独立inflater
 */
public class CollectCardRVInflater<CommoncardItem> extends DefaultCardRVInflater {

    /**
     * Stays null when the one-argument constructor is used; action clicks are then ignored.
     */
    CollectCardRecyclerListAdapter.OnCardActionListener listener;

    public CollectCardRVInflater(Context context) {
        super(context);
    }

    public CollectCardRVInflater(Context context, CollectCardRecyclerListAdapter.OnCardActionListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(BaseCardRVInflater.BaseViewHolder viewHolder, CommonCardItem cardItem) {
        super.bindViewHolder(viewHolder, cardItem);
        // The base binding has already run at this point, so these checks only decide whether the
        // collection-specific extras are applied.
        if (viewHolder == null) {
            return;
        }
        // Only holders built by createViewHolder below get the top icon and action icon handling.
        if (!(viewHolder instanceof CollectCardRVViewHolder)) {
            return;
        }
        CollectCardRVViewHolder vh = (CollectCardRVViewHolder) viewHolder;
        if (cardItem.getType() == 6) {
            vh.topIcon.setVisibility(View.VISIBLE);

        } else {
            vh.topIcon.setVisibility(View.GONE);
        }
        //显示可操作的图标
        vh.actionIcon.setVisibility(View.VISIBLE);
        // A new listener per bind captures this row's card, so a reused row reports the card it
        // shows now. The listener field is read at click time, not at bind time.
        vh.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CollectCardRecyclerListAdapter.OnCardActionListener listener = CollectCardRVInflater.this.listener;
                if (listener != null) {
                    listener.onCardAction(cardItem);
                }
            }
        });
    }

    @Override
    public BaseCardRVInflater.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout; the null parent means the root's
        // XML layout params are not applied.
        View convertView = layoutInflater.inflate(R.layout.common_card, null);
        return new CollectCardRVViewHolder(convertView);
    }


    /**
     * Adds the top-card icon; actionIcon, which bindViewHolder also uses, is inherited from
     * BaseViewHolder.
     */
    static class CollectCardRVViewHolder extends BaseCardRVInflater.BaseViewHolder {

        public final ImageView topIcon;

        public CollectCardRVViewHolder(View itemView) {
            super(itemView);
            this.topIcon = (ImageView) itemView.findViewById(R.id.iv_top_card);
        }
    }

}
