/*
 * Extends TAdapter over Message items and adds one event listener that its row holders can look up
 * through getEventListener. Rows, creation and refresh all come from TAdapter and the delegate.
 */
package com.android.lesdo.live.session.adapter;

import android.content.Context;
import android.view.View;

import com.android.lesdo.live.ui.TAdapter;
import com.android.lesdo.live.ui.TAdapterDelegate;
import com.braberio.libim.copy.Message;

import java.util.List;

/**
 * The room's message list adapter; its rows tell the listener of long clicks and of taps on a failed
 * message's resend mark.
 */
public class RongMsgAdapter extends TAdapter<Message> {
    /**
     * onViewHolderLongClick returns whether the long click was consumed, as Android long-click
     * handlers do.
     */
    public interface ViewHolderEventListener {
        boolean onViewHolderLongClick(View clickView, View viewHolderView, Message item);

        void onFailedBtnClick(Message message);
    }

    /**
     * Stays null until setEventListener is called, so anything reading getEventListener must allow
     * for null.
     */
    private ViewHolderEventListener eventListener;

    public RongMsgAdapter(Context context, List<Message> items, TAdapterDelegate delegate) {
        super(context, items, delegate);
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
