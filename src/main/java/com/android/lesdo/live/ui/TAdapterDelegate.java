/*
 * Contract a TAdapter uses to learn its view type count, the holder class for each position, and
 * whether a row is enabled.
 */
package com.android.lesdo.live.ui;

/**
 * What a TAdapter asks of its owner: how many row types there are, the view holder class of each
 * row, and whether a row can be tapped.
 */
public interface TAdapterDelegate {
    int getViewTypeCount();

    /**
     * The same position must always map to the same class within a data set, because the adapter's
     * type numbers depend on it.
     */
    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
