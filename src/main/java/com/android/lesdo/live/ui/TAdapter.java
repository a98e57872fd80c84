/*
 * Generic BaseAdapter for ListView that leaves the row layout to TViewHolder subclasses. The
 * delegate names a holder class per position. getItemViewType turns classes into type numbers in
 * first-seen order. getView creates a holder by reflection, binds it to this adapter, inflates its
 * view and stores it as the tag. Later calls reuse the tagged holder, update its position and
 * refresh it with the item.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are TViewHolders: the delegate names each row's holder class, a new
 * holder of that class is made for a new row view and kept as its tag, and refreshed with the item.
 */
public class TAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * The caller's list is kept by reference; after changing it, the caller must call
     * notifyDataSetChanged.
     */
    protected final List<T> items;
    private final TAdapterDelegate delegate;
    private final LayoutInflater inflater;
    /**
     * Position in this list is the view type number; it only grows over the adapter's life.
     */
    private final List<Class<?>> viewTypes = new ArrayList<>();

    public TAdapter(Context context, List<T> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem on a null list throws.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so a delegate count of 0 still reports 1.
        return Math.max(1, delegate.getViewTypeCount());
    }

    /** Each holder class gets the next type number the first time it is asked for. */
    @Override
    public int getItemViewType(int position) {
        Class<?> type = delegate.viewHolderAtPosition(position);
        // Example: if the first row asks for class A and the second for class B, they get types 0
        // and 1, and A keeps 0 from then on.
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        // ListView recycles convertView only within one view type, so a tagged view reaching here
        // carries a holder of the class mapped to this row's type.
        if (convertView == null || !(convertView.getTag() instanceof TViewHolder)) {
            try {
                // Holder classes need an accessible no-argument constructor; otherwise the
                // reflective call fails and the row throws IllegalStateException.
                holder = delegate.viewHolderAtPosition(position).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("view holder of row " + position, e);
            }
            // bind must come before getView, so that context and adapter are set when inflate
            // runs.
            holder.bind(context, this);
            convertView = holder.getView(inflater);
            convertView.setTag(holder);
        } else {
            holder = (TViewHolder) convertView.getTag();
        }
        // position is updated before refresh, so refresh can read the row it now shows.
        holder.position = position;
        holder.refresh(getItem(position));
        return convertView;
    }
}
