/*
 * Wraps ListView's single scroll listener so that several listeners can receive every scroll
 * event. It installs one dispatcher on the superclass and routes setOnScrollListener into the
 * listener list. Mode only records which end loads more, through its getter and setter.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that loads more at one of its ends (Mode) and hands its scroll events to several listeners.
 */
public class AutoRefreshListView extends ListView {
    public enum Mode {
        START, END, BOTH
    }

    private Mode mode = Mode.START;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public AutoRefreshListView(Context context) {
        this(context, null);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this dispatcher is ever registered with AbsListView. Every other listener goes
        // through scrollListeners.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Iterating over a copy lets a listener add another during dispatch without a
                // ConcurrentModificationException. A listener added that way first hears the next
                // event.
                for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }
}
