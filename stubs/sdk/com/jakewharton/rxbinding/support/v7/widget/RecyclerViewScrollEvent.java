// Stand-in for RxBinding's rxbinding-recyclerview-v7 (see RxRecyclerView): a scroll of a list by dx, dy.
package com.jakewharton.rxbinding.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewScrollEvent {
    private final RecyclerView view;
    private final int dx, dy;

    RecyclerViewScrollEvent(RecyclerView view, int dx, int dy) {
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }

    public RecyclerView view() {
        return view;
    }

    public int dx() {
        return dx;
    }

    public int dy() {
        return dy;
    }
}
