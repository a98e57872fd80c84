/*
 * Generic RecyclerView adapter that keeps a card list and hands view creation and binding to a
 * BaseCardRVInflater. The constructor registers the adapter with the inflater through setAdapter.
 * After that, onCreateViewHolder and onBindViewHolder only forward to the inflater, and each
 * item's id is its position. Subclasses choose the inflater and card types.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.adapter.card.recyclerview.BaseCardRVInflater;
import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public abstract class BaseCardRecyclerListAdapter<Inflater extends BaseCardRVInflater, Card extends CommonCardItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseCardRecyclerListAdapter";

    protected final ArrayList<Card> items;
    protected final Context context;
    protected final DisplayMetrics displayMetrics;

    protected Inflater inflater;

    /**
     * context must be an Activity, because it is cast to read the display metrics, and inflater
     * must be non-null, because setAdapter is called on it right away.
     */
    public BaseCardRecyclerListAdapter(ArrayList<Card> cards, Context context, Inflater inflater) {
        this.items = cards;
        this.context = context;
        this.inflater = inflater;
        this.inflater.setAdapter(this);
        this.displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected Inflater getInflater() {
        return this.inflater;
    }

    public Card getCard(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type is skipped without binding.
        if (!(holder instanceof BaseCardRVInflater.BaseViewHolder)) {
            return;
        }
        BaseCardRVInflater.BaseViewHolder viewHolder = (BaseCardRVInflater.BaseViewHolder) holder;
        inflater.bindViewHolder(viewHolder, items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflater.createViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }
}
