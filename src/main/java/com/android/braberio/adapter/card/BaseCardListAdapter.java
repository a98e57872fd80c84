/*
 * Base for card lists backed by RecyclerView. It holds the card list and delegates creating and
 * binding each row to a card inflater. The constructor links that inflater back to this adapter
 * and measures the screen. Every row is created with view type 0, and each row's card is bound by
 * its position.
 */
package com.android.braberio.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public abstract class BaseCardListAdapter<Inflater extends BaseCardInflater, Card extends CommonCardItem>
        extends RecyclerView.Adapter<BaseCardInflater.ViewHolder> {
    private static final String TAG = "BaseCardListAdapter";

    /**
     * Only the reference is kept, so changes the caller makes to the list show up here after the
     * adapter is notified.
     */
    protected final ArrayList<? extends CommonCardItem> cards;
    protected final Context context;
    protected Inflater inflater;
    protected final android.util.DisplayMetrics displayMetrics;
    View headerView;

    public BaseCardListAdapter(ArrayList<Card> cards, Context context, Inflater inflater) {
        this.cards = cards;
        this.context = context;
        this.inflater = inflater;
        // Gives the inflater a reference back to this adapter, before anything else is set up.
        this.inflater.setAdapter(this);
        this.displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getMetrics(this.displayMetrics);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    protected Inflater getInflater() {
        return inflater;
    }

    @Override
    public void onBindViewHolder(BaseCardInflater.ViewHolder holder, int position) {
        inflater.bindItem(holder, cards.get(position));
    }

    @Override
    public BaseCardInflater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is created with type 0, whatever viewType the RecyclerView asks for.
        View itemView = inflater.createView(0, parent);
        return inflater.createHolder(0, itemView);
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    public void setFrom(String from) {
        // The source string is forwarded to the inflater, which owns it.
        this.inflater.setSource(from);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
