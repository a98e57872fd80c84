/*
 * Subclass of MessageListView that keeps its behaviour unchanged and only adds the two standard
 * view constructors.
 */
package com.android.lesdo.live.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The room's message list as the room layouts name it.
 */
public class MessageListViewEx extends MessageListView {
    public MessageListViewEx(Context context) {
        super(context);
    }

    public MessageListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
