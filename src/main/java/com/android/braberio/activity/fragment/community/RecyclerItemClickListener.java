/*
 * Turns touches on a RecyclerView into item click and long-click callbacks through a
 * GestureDetector. onInterceptTouchEvent passes each event over a child to the detector and
 * reports a click when the detector says a tap finished. Long presses are reported from inside the
 * detector callback. The listener always receives null as the object argument, and the
 * RecyclerView never intercepts a touch.
 */
package com.android.braberio.activity.fragment.community;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position,Object object);

        void onItemLongClick(View view, int position,Object object);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the release of a single tap as handled,
                // which is what lets onInterceptTouchEvent call onItemClick.
                return true;
            }
            @Override public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // The position can be RecyclerView.NO_POSITION (-1) if the child is not bound to
                // an adapter position, for example while a layout is pending.
                if(child != null && RecyclerItemClickListener.this.listener != null)RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child),null);
            }
        });
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The checks short-circuit, so events outside any child or without a listener never reach
        // the detector, and a long press that starts over empty space is not tracked.
        if (child!= null && listener != null && gestureDetector.onTouchEvent(e))listener.onItemClick(child, view.getChildAdapterPosition(child),null);
        // Returning false keeps the gesture with the RecyclerView and its children, so scrolling
        // and child clicks still work.
        return false;
    }

    /**
     * This stays empty because interception is never claimed, so the RecyclerView does not route
     * touch events here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
