/*
 * Shows a plain list of profile cards with no header, so each adapter position is also the index
 * into the card list. It creates and binds every row through one DynamicCardInflater, and its
 * ITEM_TYPE ordinals are the values that inflater compares when choosing a layout.
 */
package com.android.braberio.adapter.card;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.braberio.domain.card.ResponseCard;

import java.util.ArrayList;

/**
 * 只显示CARD  不显示图片
 */
public class DynamicListCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final protected Context context;
    final protected DisplayMetrics displayMetrics;
    /**
     * Caller's list held by reference; getItemCount and binding read it live.
     */
    protected final ArrayList<DynamicCard> cards;
    protected ArrayList<AblumImage> albumImages;
    protected DynamicCardInflater cardInflater;
    protected ResponseCard responseCard;
    protected DynamicListAdapter.OnDynamicItemListener itemListener;
    /**
     * listType, sourceId and sourceTag are only stored by setListParams; nothing in this class
     * reads them.
     */
    private int listType;
    private String sourceId;
    private String sourceTag;

    public DynamicListCAdapter(Context context,
            ArrayList<DynamicCard> cards,
            String userId) {
        this.cards = cards;
        this.context = context;
        cardInflater = new DynamicCardInflater(context, userId);
        cardInflater.setAdapter(this);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // No offset here, unlike DynamicListAdapter: position 3 reads cards.get(3).
        DynamicCard card = cards.get(position);
        final int cardType = card.getType();
        if (cardType == 1) {
            return ITEM_TYPE.CARD_COMMON.ordinal();
        } else if (cardType == 3 || cardType == 2) {
            return ITEM_TYPE.CARD_COMMENT.ordinal();
        }
        return ITEM_TYPE.CARD_COMMON.ordinal();
    }

    public void setListParams(int listType, String sourceId, String sourceTag) {
        this.listType = listType;
        this.sourceId = sourceId;
        this.sourceTag = sourceTag;
    }

    public void setItemListener(DynamicListAdapter.OnDynamicItemListener listener) {
        itemListener = listener;
        cardInflater.setItemListener(listener);
    }

    /**
     * Binds only holders built on the inflater's base holder; any other holder is left untouched.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseCardRVInflater.BaseViewHolder) {
            cardInflater.bindViewHolder((BaseCardRVInflater.BaseViewHolder) holder, cards.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return cardInflater.createViewHolder(viewGroup, viewType);
    }


    /**
     * Ordinals are what DynamicCardInflater.createViewHolder checks: CARD_COMMON 0, CARD_COMMENT
     * 1.
     */
    public enum ITEM_TYPE {
        CARD_COMMON, CARD_COMMENT;
    }
}
